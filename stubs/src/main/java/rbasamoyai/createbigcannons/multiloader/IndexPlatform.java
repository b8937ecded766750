// Stand-in for the cannon mod's platform helpers: fluid amounts are already in mB on Forge.
package rbasamoyai.createbigcannons.multiloader;

public class IndexPlatform {
    public static int convertFluid(int mB) {
        return mB;
    }
}
