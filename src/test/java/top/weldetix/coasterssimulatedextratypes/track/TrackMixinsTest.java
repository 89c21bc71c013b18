/*
 * Checks what the mod's mixins change in the track mod's classes. That covers which part models a
 * curve visual uses and how they are tinted or deleted, the diffuse colours an anchor reports for
 * a curve, the girder model chosen per anchor, and what a new connection inherits from its
 * neighbours. visualOf builds two connected anchors, stores a style and an anchor config on the
 * owner's client copy, and returns the instances of its first curve; path and parts then filter
 * those instances by model location.
 */
package top.weldetix.coasterssimulatedextratypes.track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.weldetix.coasterssimulatedextratypes.TestHost.client;
import static top.weldetix.coasterssimulatedextratypes.TestHost.server;
import static top.weldetix.coasterssimulatedextratypes.TestHost.tag;

import com.simibubi.create.foundation.render.SpecialModels;

import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveBerRender;
import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorGirderModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

import top.weldetix.coasterssimulatedextratypes.MyTrackModels;
import top.weldetix.coasterssimulatedextratypes.TestHost;

/** The mixins as the agent applies them to the track mod's classes. */
class TrackMixinsTest {
    private static String path(TransformedInstance instance) {
        // Each instance is expected to wrap a flat-chunk model; the cast fails for any other
        // model.
        return ((SpecialModels.FlatChunk) instance.model).partial().modelLocation().toString();
    }

    private static List<TransformedInstance> parts(List<TransformedInstance> all, String pathPart) {
        // This is a substring match, so "girder" also matches girder_circular and anchor_girder.
        return all.stream().filter(i -> path(i).contains(pathPart)).toList();
    }

    /** Two connected anchors whose owner's client copy holds the style tag of the curve. */
    private static List<TransformedInstance> visualOf(int x, CompoundTag style, CompoundTag anchorConfig) {
        // Three blocks apart gives three segments, so each per-segment part appears three times
        // and the two rails six times together.
        BlockPos a = new BlockPos(x, 64, 0), b = new BlockPos(x + 3, 64, 0);
        TestHost.anchor(a, Direction.UP);
        TestHost.anchor(b, Direction.UP);
        TestHost.connect(a, b);
        CompoundTag data = client(a).getPersistentData();
        // Only the a_b key is written, and only on a's client copy, which is the copy the visual
        // is built from.
        if (style != null) data.put("CoasterConnections", tag(a.asLong() + "_" + b.asLong(), style));
        if (anchorConfig != null) data.put("AnchorStyleConfig", anchorConfig);
        return new AnchorPeerTrackCurveVisual(client(a)).curves.get(0).instances;
    }

    @Test
    void styledCurveVisualUsesReplacementPartsAndColours() {
        List<TransformedInstance> all = visualOf(0, tag("Style", "bm_steel", "BeamColor", 0xFF0000), null);
        // The bm_steel style replaces the ties and the centre beam (3 each) and both rails (3 +
        // 3).
        assertTrue(parts(all, "bm_steel_tie").size() == 3 && parts(all, "bm_steel_center_beam").size() == 3);
        assertEquals(6, parts(all, "coasterssimulatedextratypes:block/track/bm_steel/bm_steel_rail").size());
        // BeamColor 0xFF0000 tints the ties and centre beam as opaque 0xFFFF0000. With no
        // RailColor given, the rails stay white.
        for (TransformedInstance i : parts(all, "bm_steel_tie")) assertEquals(0xFFFF0000, i.argb());
        for (TransformedInstance i : parts(all, "bm_steel_center_beam")) assertEquals(0xFFFF0000, i.argb());
        for (TransformedInstance i : parts(all, "bm_steel_rail")) assertEquals(0xFFFFFFFF, i.argb());
        // The styled curve deletes the track mod's junction plates but keeps its anchor girders.
        assertTrue(parts(all, "junction_plate").stream().allMatch(i -> i.deleted));
        assertTrue(parts(all, "anchor_girder").stream().noneMatch(i -> i.deleted));

        List<TransformedInstance> girders = visualOf(10, tag("Style", "bm_steel"), tag("GirderStyle", "circular", "GirderColor", 0x00FF00));
        // Only a has a girder config, so only one of the two girders is circular. The colour
        // 0x00FF00 still reaches every girder, as 0xFF00FF00.
        assertEquals(1, parts(girders, "girder_circular").size(), "only the styled owner end takes the circular girder");
        assertTrue(parts(girders, "girder").stream().allMatch(i -> !i.deleted && i.argb() == 0xFF00FF00));

        List<TransformedInstance> support = visualOf(20, tag("Style", "support_small"), null);
        // A support style deletes girders and plates and draws one support_small per segment.
        assertTrue(parts(support, "girder").stream().allMatch(i -> i.deleted));
        assertTrue(parts(support, "junction_plate").stream().allMatch(i -> i.deleted));
        assertEquals(3, parts(support, "support_small/support_small").size());

        // Invisible in the anchor config deletes every girder even though the curve itself stays
        // styled.
        List<TransformedInstance> hidden = visualOf(30, tag("Style", "bm_steel"), tag("Invisible", true));
        assertTrue(parts(hidden, "girder").stream().allMatch(i -> i.deleted));

        List<TransformedInstance> invisible = visualOf(40, tag("Style", "invisible"), null);
        // Three segments times four per-segment parts (tie, centre beam and two rails) give 12
        // empty models.
        assertEquals(12, parts(invisible, "block/track/invisible/empty").size());

        List<TransformedInstance> plain = visualOf(50, null, null);
        // Without a style or a config, every part keeps the track mod's own model, undeleted and
        // white.
        assertTrue(plain.stream().allMatch(i -> path(i).startsWith("simulatedcoasters:") && !i.deleted && i.argb() == 0xFFFFFFFF));
    }

    @Test
    void curveColoursComeFromTheConnectionElseTheTrackMod() {
        BlockPos a = new BlockPos(100, 64, 0), peer = new BlockPos(104, 64, 0), other = new BlockPos(100, 64, 4);
        CoasterAnchorpointBlockEntity anchor = TestHost.anchor(a, Direction.UP);
        anchor.getPersistentData().put("CoasterConnections",
                tag(peer.asLong() + "_" + a.asLong(), tag("BeamColor", 0xFF112233, "RailColor", 0x445566)));
        // The curve is stored under peer_a at a. The reported diffuse colour drops the alpha byte,
        // so 0xFF112233 gives 0x112233, while 0x445566 passes unchanged.
        assertEquals(0x112233, anchor.getPeerCurveBeamDiffuseRgb(peer));
        assertEquals(0x445566, anchor.getPeerCurveRailDiffuseRgb(peer));
        // A peer with no stored curve falls back to the track mod's default colours.
        assertEquals(CoasterAnchorpointBlockEntity.DEFAULT_BEAM_RGB, anchor.getPeerCurveBeamDiffuseRgb(other));
        assertEquals(CoasterAnchorpointBlockEntity.DEFAULT_RAIL_RGB, anchor.getPeerCurveRailDiffuseRgb(other));
        // The track mod's fallback renderer still works with its (no-op) mixin applied.
        assertEquals(0x112233, AnchorPeerTrackCurveBerRender.CurveBerMaterials.from(anchor, peer).beamRgb());
    }

    @Test
    void girderFollowsTheAnchorsGirderStyle() {
        BlockPos circular = new BlockPos(200, 64, 0), square = new BlockPos(202, 64, 0), none = new BlockPos(204, 64, 0);
        TestHost.anchor(circular, Direction.UP).getPersistentData().put("AnchorStyleConfig", tag("GirderStyle", "circular"));
        TestHost.anchor(square, Direction.UP).getPersistentData().put("AnchorStyleConfig", tag("GirderStyle", "square"));
        TestHost.anchor(none, Direction.UP).getPersistentData().put("AnchorStyleConfig", tag("AnchorStyle", "invisible"));
        var level = TestHost.serverLevel();
        // An anchor with GirderStyle circular or square gets the mod's matching model. One whose
        // config has only an AnchorStyle gets the track mod's default girder.
        assertSame(MyTrackModels.GIRDER_CIRCULAR, CoasterTrackAnchorGirderModel.partialForAnchor(level, circular));
        assertSame(MyTrackModels.GIRDER_SQUARE, CoasterTrackAnchorGirderModel.partialForAnchor(level, square));
        assertSame(CoasterTrackAnchorGirderModel.GIRDER, CoasterTrackAnchorGirderModel.partialForAnchor(level, none));
    }

    @Test
    void newCurveInheritsANeighboursStyleAndAnchorConfig() {
        BlockPos a = new BlockPos(300, 64, 0), b = new BlockPos(304, 64, 0), c = new BlockPos(308, 64, 0), d = new BlockPos(312, 64, 0);
        for (BlockPos pos : List.of(a, b, c, d)) TestHost.anchor(pos, Direction.UP);
        TestHost.connect(a, b);
        CompoundTag style = tag("Style", "intamin_box", "BeamColor", 0x123456);
        // Curve a-b is styled while b still has no config; b's config is added only after a was
        // connected.
        server(a).getPersistentData().put("CoasterConnections", tag(a.asLong() + "_" + b.asLong(), style));
        server(b).getPersistentData().put("AnchorStyleConfig", tag("AnchorStyle", "circular", "GirderStyle", "circular"));

        // Connecting b to c copies a-b's style under both b_c and c_b, on b, on c and on c's
        // client copy. It also gives c b's girder style.
        TestHost.connect(b, c);
        String key = b.asLong() + "_" + c.asLong(), back = c.asLong() + "_" + b.asLong();
        for (CoasterAnchorpointBlockEntity end : List.of(server(b), server(c), client(c))) {
            CompoundTag connections = end.getPersistentData().getCompound("CoasterConnections");
            assertEquals(style, connections.getCompound(key));
            assertEquals(style, connections.getCompound(back));
        }
        assertEquals("circular", server(c).getPersistentData().getCompound("AnchorStyleConfig").getString("GirderStyle"));
        assertFalse(server(a).getPersistentData().contains("AnchorStyleConfig"), "a was connected before b had a config");

        // Both ends of c-d already carry a wooden style before they are connected. That style
        // survives rather than being replaced by the neighbour's intamin_box.
        server(c).getPersistentData().getCompound("CoasterConnections").put(c.asLong() + "_" + d.asLong(), tag("Style", "wooden"));
        server(d).getPersistentData().put("CoasterConnections", tag(c.asLong() + "_" + d.asLong(), tag("Style", "wooden")));
        TestHost.connect(c, d);
        assertEquals("wooden", server(c).getPersistentData().getCompound("CoasterConnections").getCompound(c.asLong() + "_" + d.asLong()).getString("Style"));
    }
}
