// Stand-in for the host mod's screen effect: a tint and a flash, each a colour and an alpha.
package cyou.rimuru.shootingstardemo.client.render;

public final class f {
    public int tint;
    public float tintAlpha;
    public int flash;
    public float flashAlpha;

    public void b(int rgb, float alpha) { tint = rgb; tintAlpha = alpha; }
    public void a(int rgb, float alpha) { flash = rgb; flashAlpha = alpha; }
}
