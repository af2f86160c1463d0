package unnamed;

public class RgbaColor {

    public int r, g, b, a;

    public RgbaColor(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
