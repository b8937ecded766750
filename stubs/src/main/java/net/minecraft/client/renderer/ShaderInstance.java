// Stand-in for Minecraft's ShaderInstance: an opaque loaded shader.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
