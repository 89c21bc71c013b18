/*
 * Draws anchor block entities in the client level and checks how they look: the baked model seen
 * through the mod's wrapper, what the block entity renderer records in the model renderer, and the
 * tint from the block colour handler. Each case places a fresh anchor at its own x and merges a
 * persistent-data tag that picks a style. frame returns the renderer's draws and leaves the baked
 * quads in buffered, so a test reads both results of one frame.
 */
package top.weldetix.coasterssimulatedextratypes.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.weldetix.coasterssimulatedextratypes.TestHost.client;
import static top.weldetix.coasterssimulatedextratypes.TestHost.tag;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import top.weldetix.coasterssimulatedextratypes.ClientModelHandler;
import top.weldetix.coasterssimulatedextratypes.TestHost;

/** How an anchor looks through its wrapped baked model, its renderer and its block tint. */
class AnchorLookTest {
    /**
     * Holds the cutout-layer quads of the last frame; it is cleared before each fill.
     */
    private final List<BakedQuad> buffered = new ArrayList<>();

    /** An anchor on the client with that persistent data; returns what one frame drew: baked quads, then renderer draws. */
    private List<ModelBlockRenderer.Drawn> frame(int x, Direction facing, CompoundTag data) {
        BlockPos pos = new BlockPos(x, 64, 0);
        TestHost.anchor(pos, facing);
        CoasterAnchorpointBlockEntity anchor = client(pos);
        // The style config goes into the client anchor's persistent data, which both the wrapped
        // model and the renderer read in this frame.
        anchor.getPersistentData().merge(data);
        // Picks the block's variant by facing, e.g. NORTH gives "facing=north"; the checks that
        // follow only mean something if the model manager hands back the mod's wrapper.
        BakedModel baked = TestHost.mc().getModelManager().getModel(new ModelResourceLocation(
                ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_anchorpoint"), "facing=" + facing.name().toLowerCase()));
        assertInstanceOf(AnchorBlockBakedModelWrapper.class, baked);
        buffered.clear();
        // A null side asks for the quads not bound to a face; the anchor's model data is passed so
        // the wrapper can see its style.
        buffered.addAll(baked.getQuads(anchor.getBlockState(), null, RandomSource.create(), anchor.getModelData(), RenderType.cutout()));

        ModelBlockRenderer renderer = TestHost.mc().getBlockRenderer().getModelRenderer();
        // drawn is emptied first so only this frame's calls are returned.
        renderer.drawn.clear();
        BlockEntityRenderer<CoasterAnchorpointBlockEntity> ber = BlockEntityRenderers.create(SimulatedCoastersBlocks.COASTER_ANCHORPOINT_BE.get());
        PoseStack poses = new PoseStack();
        // The buffer source hands out a consumer that drops every vertex, so only the calls
        // recorded in drawn count as drawing.
        ber.render(anchor, 0, poses, type -> (pose, quad, r, g, b, a, light, overlay) -> { }, 0xF000F0, 0);
        // clear reports whether only the base entry is left, so a push without a matching pop
        // fails here.
        assertTrue(poses.clear(), "the renderer leaves the pose stack balanced");
        // Copied so that the next frame's clear cannot change the returned list.
        return List.copyOf(renderer.drawn);
    }

    @Test
    void styledAnchorDrawsTheCustomModelTintedAndTurned() {
        // AnchorColor 0xFF8000 splits into red 255, green 128 and blue 0, which the tint checks
        // below expect as 1.0, 128/255 and 0.0.
        CompoundTag circular = tag("AnchorStyleConfig", tag("AnchorStyle", "circular", "AnchorColor", 0xFF8000));
        List<ModelBlockRenderer.Drawn> north = frame(900, Direction.NORTH, circular);
        assertTrue(buffered.isEmpty(), "no baked quads for a styled anchor");
        assertEquals(1, north.size());
        ModelBlockRenderer.Drawn drawn = north.get(0);
        assertSame(TestHost.mc().getModelManager().getModel(ClientModelHandler.CUSTOM_ANCHOR_MRL), drawn.model());
        // Guards against the custom model failing to load, in which case the lookup would return
        // the missing model.
        assertNotEquals(TestHost.mc().getModelManager().getMissingModel(), drawn.model());
        assertEquals(1.0f, drawn.red());
        assertEquals(128 / 255f, drawn.green(), 1e-6);
        assertEquals(0.0f, drawn.blue());

        // Each facing gets its own x, so the three frames use separate anchors.
        Matrix4f down = frame(902, Direction.DOWN, circular).get(0).pose();
        Matrix4f up = frame(904, Direction.UP, circular).get(0).pose();
        // UP draws with the identity pose, and DOWN must differ from both NORTH and UP, so each
        // facing turns the model.
        assertTrue(up.equals(new Matrix4f(), 1e-5f), "UP is the model's own orientation");
        assertTrue(!down.equals(drawn.pose(), 1e-5f) && !down.equals(up, 1e-5f));

        // A hidden invisible style yields neither renderer draws nor baked quads.
        assertTrue(frame(906, Direction.UP, tag("AnchorStyleConfig", tag("AnchorStyle", "invisible", "Hidden", true))).isEmpty());
        assertTrue(buffered.isEmpty(), "a hidden anchor draws nothing at all");

        assertTrue(frame(908, Direction.UP, new CompoundTag()).isEmpty(), "the renderer draws nothing for a plain anchor");
        // Without a style config the renderer draws nothing and the wrapper passes the baked
        // model's 6 quads through.
        assertEquals(6, buffered.size(), "a plain anchor keeps its baked quads");
    }

    @Test
    void blockTintFollowsTheAnchorColourOnLayerZero() {
        BlockPos pos = new BlockPos(920, 64, 0);
        TestHost.anchor(pos, Direction.UP);
        var state = client(pos).getBlockState();
        var colors = TestHost.mc().getBlockColors();
        // The config is set after placement, so the colour is read when asked for; for the square
        // style tint index 0 returns the GirderColor 0x00FF00.
        client(pos).getPersistentData().put("AnchorStyleConfig", tag("AnchorStyle", "square", "GirderColor", 0x00FF00));
        assertEquals(0x00FF00, colors.getColor(state, TestHost.mc().level, pos, 0));
        // Tint index 1, and a position with no anchor, both give -1.
        assertEquals(-1, colors.getColor(state, TestHost.mc().level, pos, 1));
        assertEquals(-1, colors.getColor(state, TestHost.mc().level, new BlockPos(920, 65, 0), 0));
    }
}
