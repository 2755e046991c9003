/*
 * Stand-in for the ad SDK's banner size, which is not rebuilt here: a (portrait) and b (landscape).
 */
package unnamed;

public class cz {

    public static final cz a = new cz(320, 50);
    public static final cz b = new cz(468, 60);

    final int width;
    final int height;

    cz(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
