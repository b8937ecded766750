// Stand-in for Minecraft's Position: read access to a 3D double point.
package net.minecraft.core;

public interface Position {
    double m_7096_();

    double m_7098_();

    double m_7094_();
}
