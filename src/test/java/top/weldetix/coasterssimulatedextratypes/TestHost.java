/*
 * Starts one client-side loader under the name "Tester" when the class is first loaded, and gives
 * tests its client, its server overworld and the first server player. The helpers act as a player
 * would: placing an anchor in both levels, linking two anchors with a curve on the server, putting
 * a tool with custom data in the server player's hand and reading it back on the client, and
 * right-clicking in air or on a block. Every test shares this one loader and its levels, so tests
 * call reset before acting.
 */
package top.weldetix.coasterssimulatedextratypes;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.client.track.CoasterCurveDyeOutlineClient;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The stand-in host started once for all tests, with what a player does in it.
 */
public final class TestHost {
    /**
     * Text the loader start wrote to System.err; standard error points at a buffer only while the
     * start runs.
     */
    public static final String STARTUP_LOG;
    public static final ModLoader LOADER;

    static {
        // Keeping the old stream lets finally restore it even when start throws, so later output
        // is not swallowed by the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // A static initializer cannot throw a checked exception, so a failure is wrapped; the
            // class then fails to initialise and every test that touches it errors.
            LOADER = ModLoader.start(Dist.CLIENT, "Tester");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setErr(err);
        }
        // Read after the old stream is back in place, so it holds only the start's output.
        STARTUP_LOG = log.toString();
    }

    /**
     * Static fields initialise in textual order, so these run after the block above and the items
     * are registered by then.
     */
    public static final Item COASTER = CoastersSimulatedExtraTypes.COASTER_STYLE_TOOL.get();
    public static final Item ANCHOR = CoastersSimulatedExtraTypes.ANCHOR_STYLE_TOOL.get();

    public static Minecraft mc() { return LOADER.minecraft; }
    public static ServerLevel serverLevel() { return LOADER.server.overworld(); }
    /**
     * Index 0 requires at least one player in the overworld; with none, get throws
     * IndexOutOfBoundsException.
     */
    public static ServerPlayer serverPlayer() { return serverLevel().players().get(0); }

    /** No screen, no keys, nothing looked at, no spawn protection, and both players stand. */
    public static void reset() {
        // Every field reset here is changed by some test, and the loader is shared, so a test that
        // skips reset inherits the last test's state.
        serverLevel().spawnProtection = 0;
        mc().setScreen(null);
        mc().getWindow().heldKeys.clear();
        // Shift is cleared on both the client and the server player, since a test may set either.
        mc().player.setShiftKeyDown(false);
        serverPlayer().setShiftKeyDown(false);
        mc().player.actionBar.clear();
        CoasterCurveDyeOutlineClient.hover(null, null);
    }

    /** An anchor placed in the server level and its copy in the client level; returns the server's. */
    public static CoasterAnchorpointBlockEntity anchor(BlockPos pos, Direction facing) {
        // One state with FACING set is used for both copies, but create is called twice so each
        // level gets its own block entity, not one object in two levels.
        BlockState state = SimulatedCoastersBlocks.COASTER_ANCHORPOINT.get().defaultBlockState().setValue(BlockStateProperties.FACING, facing);
        CoasterAnchorpointBlockEntity server = SimulatedCoastersBlocks.COASTER_ANCHORPOINT_BE.get().create(pos, state);
        serverLevel().setBlockEntity(server);
        mc().level.setBlockEntity(SimulatedCoastersBlocks.COASTER_ANCHORPOINT_BE.get().create(pos, state));
        return server;
    }

    /**
     * Unchecked casts: a position without a block entity gives null, and a block entity of another
     * type throws ClassCastException.
     */
    public static CoasterAnchorpointBlockEntity server(BlockPos pos) { return (CoasterAnchorpointBlockEntity) serverLevel().getBlockEntity(pos); }
    public static CoasterAnchorpointBlockEntity client(BlockPos pos) { return (CoasterAnchorpointBlockEntity) mc().level.getBlockEntity(pos); }

    /** A curve from owner to peer, stored at both anchors on the server as placing track does. */
    public static BezierConnection connect(BlockPos owner, BlockPos peer) {
        // The same BezierConnection object is stored at both ends, each time keyed by the other
        // end's position.
        BezierConnection bc = new BezierConnection(Couple.create(owner, peer));
        server(owner).putAnchorPeerCurve(serverLevel(), peer, bc);
        server(peer).putAnchorPeerCurve(serverLevel(), owner, bc);
        return bc;
    }

    /** The player holds the item in the main hand; returns the client's stack. */
    public static ItemStack hold(Item item, CompoundTag data) {
        ItemStack stack = new ItemStack(item);
        CustomData.set(DataComponents.CUSTOM_DATA, stack, data);
        // Set on the server side; broadcastChanges sends the slot change, so the client's
        // main-hand item is read only after the server pushed it.
        serverPlayer().setItemInHand(InteractionHand.MAIN_HAND, stack);
        serverPlayer().containerMenu.broadcastChanges();
        return mc().player.getMainHandItem();
    }

    /** Right-click in air with the held item on the client. */
    public static void useInAir() {
        // Calls Item.use directly, past the game's input handling, and drops its result.
        mc().player.getMainHandItem().getItem().use(mc().level, mc().player, InteractionHand.MAIN_HAND);
    }

    /** Right-click on a block: the game-bus event first, then the item's useOn unless cancelled. */
    public static InteractionResult useOnBlock(BlockPos pos) {
        // Aims at the block's centre, 0.5 into each axis, and stores the hit on the client first,
        // so handlers of the event below that read what the player looks at see this block.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), pos);
        mc().hitResult = hit;
        // A cancelled event is reported as FAIL, which ToolsTest uses to tell a cancelled click
        // from the item's own result.
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(mc().player)).isCanceled()) {
            return InteractionResult.FAIL;
        }
        return mc().player.getMainHandItem().getItem().useOn(new UseOnContext(mc().player, InteractionHand.MAIN_HAND, hit));
    }

    /**
     * copyTag gives a separate tag, so changing the result leaves the stack untouched; a stack
     * without custom data yields an empty tag.
     */
    public static CompoundTag data(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /**
     * Takes alternating keys and values. Keys must be Strings and values String, Boolean,
     * CompoundTag or Integer; any other value fails the Integer cast, and an odd count throws
     * ArrayIndexOutOfBoundsException. Example: tag("A", 1, "B", true) puts the int 1 under A and,
     * through putBoolean, true under B.
     */
    public static CompoundTag tag(Object... keysAndValues) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof String s) tag.putString((String) keysAndValues[i], s);
            else if (value instanceof Boolean b) tag.putBoolean((String) keysAndValues[i], b);
            else if (value instanceof CompoundTag c) tag.put((String) keysAndValues[i], c);
            else tag.putInt((String) keysAndValues[i], (Integer) value);
        }
        return tag;
    }
}
