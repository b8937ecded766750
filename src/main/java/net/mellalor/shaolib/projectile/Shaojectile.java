/*
 * Server-side base for projectiles that are registered with ShaoLib.SERVER_LEVEL rather than
 * living as world entities. A subclass calls shoot to set the launch point and velocity, then
 * spawn, which converts ship-space values to world space when a ship manages the spot and
 * registers the projectile; discard unregisters it. allTick runs the subclass tick, a one-time
 * initialize, and the ticker that drives lazyTick, which pushes the movement proxy's state. The
 * position and velocity setters move the prior value into positionO and velocityO, which
 * IMovementContext exposes to the proxy.
 */
package net.mellalor.shaolib.projectile;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.ShaoLib;
import net.mellalor.shaolib.index.ShaoNetworkTokens;
import net.mellalor.shaolib.network.NetworkSynchronizer;
import net.mellalor.shaolib.network.proxy.IMovementContext;
import net.mellalor.shaolib.network.proxy.LinearMovementProxy;
import net.mellalor.shaolib.network.proxy.MovementProxy;
import net.mellalor.shaolib.util.LazyTicker;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

public abstract class Shaojectile implements IMovementContext{
    protected Vec3 position = Vec3.f_82478_;
    protected Vec3 velocity = Vec3.f_82478_;
    protected Vec3 positionO = Vec3.f_82478_;
    protected Vec3 velocityO = Vec3.f_82478_;
    protected final RandomSource random = RandomSource.m_216327_();
    protected final MovementProxy proxy;
    @NotNull
    protected final ServerLevel level;
    /**
     * Shared server-level registry; SimpleProjectileBase casts it to ShaoServerLevel to damage
     * blocks.
     */
    protected final ShaoLevel shaoLevel = ShaoLib.SERVER_LEVEL;
    protected boolean isAlive = true;
    protected boolean isInitialized = false;
    protected int lifeTime = 0;
    private final ShaoEntityType<?> clientType;
    protected final long id;
    protected boolean physTickMovement = false;
    /**
     * IDAllocator never returns this value because its ids start at 0; ClientProjectile holds it
     * as its id until setId is called.
     */
    public static final Long INVALID_ID = -1L;
    protected final LazyTicker ticker = new LazyTicker(10, this::lazyTick);

    protected Shaojectile(@NotNull ShaoEntityType<?> type, @NotNull ServerLevel level){
        this.level = level;
        this.id = IDAllocator.allocateID();
        this.clientType = type;
        // createProxy runs last in the constructor, so an override sees level, id and clientType
        // set, but none of a subclass's own field initializers, which Java runs after this
        // constructor returns.
        this.proxy = createProxy();
    }

    public void lazyTick() {
        this.proxy.send();
    }

    protected MovementProxy createProxy(){
        return new LinearMovementProxy(this);
    }
    @Override
    public MovementProxy proxy() {
        return proxy;
    }

    @Override
    public Vec3 positionO() {
        return positionO;
    }

    public void setPositionO(Vec3 positionO) {
        this.positionO = positionO;
    }
    @Override
    public Vec3 velocityO() {
        return velocityO;
    }

    public void setVelocityO(Vec3 velocityO) {
        this.velocityO = velocityO;
    }

    public ShaoEntityType<?> type(){
        return clientType;
    }
    public void tickLife(){
        lifeTime++;
    }
    public String dimensionId(){
        // Optional.of requires level to be non-null, so the "unknown" fallback only covers
        // getDimensionId returning null.
        return Optional.of(level).map(VSGameUtilsKt::getDimensionId).orElse("unknown");
    }
    public String clientTypeId(){
        return clientType.id();
    }
    protected double nextTri(double scale){
        // The scale is multiplied by 0.0172275 before it reaches the random source; for example, a
        // spread of 2 passes 0.034455.
        return random.m_216328_(0, 0.0172275 * scale);
    }
    public boolean physTickMovement() {
        return physTickMovement;
    }

    public void setPhysTickMovement(boolean physTickMovement) {
        this.physTickMovement = physTickMovement;
    }

    /**
     * 发射
     *
     * @param position      位置
     * @param direction     速度方向
     * @param velocity      速度大小
     * @param spread        分散程度
     */
    @SuppressWarnings("all")
    public void shoot(Vec3 position, Vec3 direction, double velocity, double spread) {
        setPosition(position);
        // setPosition has just copied the old position into positionO; overwriting it with the
        // launch point makes both equal, so nothing is interpolated from the previous location.
        setPositionO(position);
        // Each axis gets its own nextTri(spread) offset added to the direction-and-speed vector,
        // and setVelocity moves the previous velocity into velocityO.
        setVelocity(direction.m_82541_().m_82490_(velocity).m_82549_(new Vec3(
                nextTri(spread),
                nextTri(spread),
                nextTri(spread)
        )));
    }

    public final void allTick() {
        tick();
        // initialize runs once, after the first tick rather than before it, so that first tick
        // still sees isInitialized as false.
        if (!isInitialized) {
            isInitialized = true;
            initialize();
        }
        // Runs after tick, so any lazyTick it triggers sends the state this tick produced.
        this.ticker.tick();
    }
    protected void initialize() {
    }
    public abstract void tick();
    public abstract void movementTick(double delta);
    @NotNull
    public ServerLevel level() {
        return level;
    }

    public void syncMovementForced() {
        // Sends POSITION and VELOCITY through NetworkSynchronizer at once, apart from the proxy's
        // own sends in lazyTick.
        NetworkSynchronizer.syncToClient(this,
                ShaoNetworkTokens.POSITION,
                ShaoNetworkTokens.VELOCITY
        );
    }

    public int lifeTime() {
        return lifeTime;
    }
    public boolean isAlive(){
        return isAlive;
    }

    /**
     * 生成发射物并初始化，在确定好所有初速度和位置后调用
     */
    public void spawn() {
        // Resets lifetime and liveness so both start fresh when the projectile is registered.
        lifeTime = 0;
        isAlive = true;
        // When a ship manages the block under the projectile, the values set by shoot are treated
        // as ship coordinates and transformed into world space; otherwise they are used unchanged.
        Ship ship = VSGameUtilsKt.getShipManagingPos(this.level, blockPosition());
        if (ship != null) {
            Vector3dc convertedPosition = ship.getShipToWorld().transformPosition(VectorConversionsMCKt.toJOML(position));
            Vector3dc convertedVelocity = ship.getShipToWorld().transformDirection(VectorConversionsMCKt.toJOML(velocity));
            setPosition(VectorConversionsMCKt.toMinecraft(convertedPosition));
            setVelocity(VectorConversionsMCKt.toMinecraft(convertedVelocity));
        }
        // Registration comes last, after any ship transform, so the level receives world
        // coordinates.
        ShaoLib.SERVER_LEVEL.addProjectile(this);
    }

    /**
     * 丢弃该发射物，调用此方法后不应再对其进行任何操作
     */
    public void discard() {
        isAlive = false;
        ShaoLib.SERVER_LEVEL.removeProjectile(this);
    }
    @Override
    public void setVelocity(Vec3 v) {
        // The current velocity becomes velocityO before it is replaced; code that assigns the
        // field directly, as SimpleProjectileBase does on block hits, skips this step.
        setVelocityO(velocity);
        velocity = v;
    }
    @Override
    public long id() {
        return id;
    }
    @Override
    public Vec3 position() {
        return position;
    }
    public BlockPos getBlockPosition() {
        return BlockPos.m_274446_(position);
    }
    @Override
    public void setPosition(Vec3 p) {
        setPositionO(position);
        position = p;
    }
    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }
    public boolean inTickingChunk(){
        return level().m_220393_(blockPosition());
    }
    public boolean hasChunk(){
        ChunkPos cp = chunkPosition();
        return level().m_7232_(cp.f_45578_, cp.f_45579_);
    }

    @Override
    public Vec3 velocity() {
        return velocity;
    }

    private static class IDAllocator{
        private static long nextID = 0;
        public static long allocateID(){
            // Ids count up from 0, and once nextID reaches Long.MAX_VALUE - 1 it wraps to 0, so
            // the largest id handed out is Long.MAX_VALUE - 2 and ids repeat after the wrap.
            if (nextID >= Long.MAX_VALUE - 1) {
                nextID = 0;
            }
            return nextID++;
        }
    }
}
