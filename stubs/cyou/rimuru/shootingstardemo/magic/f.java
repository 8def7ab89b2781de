// Stand-in for the host mod's cast parameters: b() power, c() damage cap, d() speed.
package cyou.rimuru.shootingstardemo.magic;

public record f(float b, float c, float d) {}
