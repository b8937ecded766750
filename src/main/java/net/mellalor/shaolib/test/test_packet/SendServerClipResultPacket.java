/*
 * Carries a clip hit from the server back to the client: the hit block position, the exact hit
 * point and the block type. The client hands all three to ClientCacheCheckMonitor.receiveResult as
 * enqueued work rather than directly in the network callback.
 */
package net.mellalor.shaolib.test.test_packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.shaolib.caching.data.BlockType;
import net.mellalor.shaolib.network.packets.SimplePacketBase;
import net.mellalor.shaolib.test.cache_test.ClientCacheCheckMonitor;

public class SendServerClipResultPacket extends SimplePacketBase {

	final BlockPos occlusion;
	final Vec3 preciseOcclusion;
	final BlockType type;

	public SendServerClipResultPacket(BlockPos occlusion, Vec3 preciseOcclusion, BlockType type) {
		this.occlusion = occlusion;
		this.preciseOcclusion = preciseOcclusion;
		this.type = type;
	}

	/**
	 * Each read mirrors the matching call in write, in the same order, so the two must change
	 * together.
	 */
	public SendServerClipResultPacket(FriendlyByteBuf buf) {
		occlusion = buf.m_130135_();
		preciseOcclusion = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
		type = buf.m_130066_(BlockType.class);
	}

	@Override
	public void write(FriendlyByteBuf buffer) {
		buffer.m_130064_(occlusion);
		buffer.writeDouble(preciseOcclusion.f_82479_);
		buffer.writeDouble(preciseOcclusion.f_82480_);
		buffer.writeDouble(preciseOcclusion.f_82481_);
		buffer.m_130068_(type);
	}

	@Override
	public boolean handle(NetworkEvent.Context context) {
		context.enqueueWork(() -> ClientCacheCheckMonitor.receiveResult(occlusion, preciseOcclusion, type));
		return true;
	}
}
