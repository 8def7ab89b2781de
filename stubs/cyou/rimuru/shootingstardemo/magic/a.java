// Stand-in for the host mod's spell type: a live spell the host ticks.
package cyou.rimuru.shootingstardemo.magic;

public abstract class a {
    /** One server tick of the spell; true once it has finished. */
    public abstract boolean a();
}
