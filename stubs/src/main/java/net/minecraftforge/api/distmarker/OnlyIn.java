// Stand-in for Forge's OnlyIn: marks code meant for one physical side (a marker only here).
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
