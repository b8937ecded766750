/*
 * Carries a clip request from the client to the server as two endpoints plus a flag, and answers
 * it there. On receipt the server casts between the endpoints in the sender's level, using only
 * cached data or actual-or-cached data depending on the flag. It then looks up the block type at
 * the hit and replies to the same player with a SendServerClipResultPacket.
 */
package net.mellalor.shaolib.test.test_packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.shaolib.api.LodRaycastAPI;
import net.mellalor.shaolib.api.LodRaycasts;
import net.mellalor.shaolib.caching.data.BlockType;
import net.mellalor.shaolib.index.ShaoPackets;
import net.mellalor.shaolib.network.packets.SimplePacketBase;

public class RequestServerClipPacket extends SimplePacketBase {

	final Vec3 start;
	final Vec3 end;
	final boolean onlyCached;

	public RequestServerClipPacket(Vec3 start, Vec3 end, boolean onlyCached) {
		this.start = start;
		this.end = end;
		this.onlyCached = onlyCached;
	}

	/**
	 * Reads in exactly the order write emits: three start doubles, three end doubles, then the
	 * flag. Changing one side without the other misreads every later field.
	 */
	public RequestServerClipPacket(FriendlyByteBuf buf) {
		start = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
		end = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
		onlyCached = buf.readBoolean();
	}

	@Override
	public void write(FriendlyByteBuf buffer) {
		buffer.writeDouble(start.f_82479_);
		buffer.writeDouble(start.f_82480_);
		buffer.writeDouble(start.f_82481_);
		buffer.writeDouble(end.f_82479_);
		buffer.writeDouble(end.f_82480_);
		buffer.writeDouble(end.f_82481_);
		buffer.writeBoolean(onlyCached);
	}

	@Override
	public boolean handle(NetworkEvent.Context context) {
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) return;
			ServerLevel world = player.m_284548_();
			BlockHitResult result = onlyCached
					? LodRaycastAPI.clipPurelyCached(world, start, end, true)
					: LodRaycastAPI.clipActualOrCached(world, start, end, true);
			// A null result means no hit, so nothing is sent back and the client gets no reply for
			// this request.
			if (result == null) return;
			BlockType type = BlockType.of(LodRaycasts.getActualOrCached(world, result.m_82425_()));
			SendServerClipResultPacket packet = new SendServerClipResultPacket(result.m_82425_(), result.m_82450_(), type);
			ShaoPackets.sendToPlayer(packet, player);
		});
		return true;
	}
}
