/*
 * Drives the coaster and anchor style tools as a player would, through hovering, key states and
 * right-clicks. Each test then reads the resulting anchor data on the server and client copies,
 * the action-bar messages and the held item. Every test starts from a reset host and builds its
 * anchors with line(); connection() reads one key of a server anchor's CoasterConnections. The
 * tests cover, in turn, applying, clearing, chaining across connected anchors, picking with alt,
 * limits of reach and spawn protection, and a pick packet sent directly.
 */
package top.weldetix.coasterssimulatedextratypes.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.weldetix.coasterssimulatedextratypes.TestHost.client;
import static top.weldetix.coasterssimulatedextratypes.TestHost.data;
import static top.weldetix.coasterssimulatedextratypes.TestHost.server;
import static top.weldetix.coasterssimulatedextratypes.TestHost.tag;

import com.mojang.blaze3d.platform.Window;
import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.client.track.CoasterCurveDyeOutlineClient;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.weldetix.coasterssimulatedextratypes.TestHost;
import top.weldetix.coasterssimulatedextratypes.client.gui.CoasterStyleScreen;

/** A player's tool actions, through the network to the server and back. */
class CurveAndAnchorStyleTest {
    @BeforeEach
    void reset() {
        // Each test builds its own anchors, keys and held items on a freshly reset host, so no
        // test depends on another's order.
        TestHost.reset();
    }

    /** Anchors at x, x+4, x+8 joined in a line; the player, by the middle one, looks at the first curve. */
    private static BezierConnection line(int x) {
        // The player stands by the middle anchor b at x + 4.5, which is 4.5 blocks from a and 3.5
        // from c.
        TestHost.serverPlayer().setPos(x + 4.5, 64, 0.5);
        BlockPos a = new BlockPos(x, 64, 0), b = new BlockPos(x + 4, 64, 0), c = new BlockPos(x + 8, 64, 0);
        TestHost.anchor(a, Direction.UP);
        TestHost.anchor(b, Direction.UP);
        TestHost.anchor(c, Direction.NORTH);
        BezierConnection bc = TestHost.connect(a, b);
        TestHost.connect(b, c);
        // Hovering at x + 2, halfway between a and b, makes a-b the curve under the crosshair for
        // the tool uses that follow.
        CoasterCurveDyeOutlineClient.hover(bc, new Vec3(x + 2, 64.5, 0.5));
        return bc;
    }

    private static CompoundTag connection(BlockPos at, BlockPos from, BlockPos to) {
        // Keys are the two ends' packed longs joined by an underscore, in the order given. A
        // missing tag or key yields an empty compound rather than null.
        return server(at).getPersistentData().getCompound("CoasterConnections").getCompound(from.asLong() + "_" + to.asLong());
    }

    private static String lastMessage() {
        var bar = TestHost.mc().player.actionBar;
        // Returns null before any message has been shown, otherwise the latest action-bar text
        // with its § colour codes kept.
        return bar.isEmpty() ? null : bar.get(bar.size() - 1).getString();
    }

    private static Component name(ItemStack stack) {
        return stack.get(DataComponents.CUSTOM_NAME);
    }

    @Test
    void coasterToolAppliesClearsChainsAndPicksCurveStyles() {
        BezierConnection bc = line(500);
        BlockPos a = bc.bePositions.getFirst(), b = bc.bePositions.getSecond(), c = new BlockPos(508, 64, 0);
        TestHost.hold(TestHost.COASTER, tag("Style", "bm_steel", "CoasterStyle", "bm_steel", "BeamColor", 0xFFFF0000, "RailColor", 0xFF00FF00));
        TestHost.useInAir();
        // The server stores each colour twice, under the plain name and a Coaster-prefixed copy;
        // for example, 0xFFFF0000 appears under both BeamColor and CoasterBeamColor.
        CompoundTag expected = tag("Style", "bm_steel", "CoasterStyle", "bm_steel", "BeamColor", 0xFFFF0000, "CoasterBeamColor", 0xFFFF0000,
                "RailColor", 0xFF00FF00, "CoasterRailColor", 0xFF00FF00);
        // The style is written at a under both key orders, a_b and b_a.
        assertEquals(expected, connection(a, a, b));
        assertEquals(expected, connection(a, b, a));
        // The client copy of a holds the same tag, so the change was sent back to the client.
        assertEquals(expected, client(a).getPersistentData().getCompound("CoasterConnections").getCompound(a.asLong() + "_" + b.asLong()));
        assertEquals("§aApplied coaster style: B&M Steel", lastMessage());
        assertNull(TestHost.mc().screen, "a curve under the crosshair opens no editor");

        TestHost.hold(TestHost.COASTER, tag("Style", "none"));
        TestHost.useInAir();
        // Clearing removes the CoasterConnections tag from a altogether; a has no other curve, so
        // nothing of it remains.
        assertFalse(server(a).getPersistentData().contains("CoasterConnections"));
        assertEquals("§aCleared coaster style! Reverted curve to default.", lastMessage());

        TestHost.hold(TestHost.COASTER, tag("Style", "wooden"));
        // With shift held the style spreads along the chain. Anchors a, b and c count as three
        // points, and the far curve c-b is styled from the hovered a-b.
        TestHost.mc().player.setShiftKeyDown(true);
        TestHost.useInAir();
        assertEquals("§aApplied style to 3 connected anchor points!", lastMessage());
        assertEquals("wooden", connection(c, c, b).getString("Style"));
        assertEquals("wooden", connection(b, b, a).getString("Style"));

        // An empty tool tag with left alt held picks the hovered curve's style into the held item
        // instead of applying one.
        TestHost.hold(TestHost.COASTER, new CompoundTag());
        TestHost.mc().player.setShiftKeyDown(false);
        TestHost.mc().getWindow().heldKeys.add(Window.KEY_LEFT_ALT);
        TestHost.useInAir();
        ItemStack picked = TestHost.mc().player.getMainHandItem();
        assertEquals("wooden", data(picked).getString("CoasterStyle"));
        // Picking sets MatchBaseColor and names the item after the style's display name, so wooden
        // becomes Wooden (Spruce).
        assertTrue(data(picked).getBoolean("MatchBaseColor"));
        assertEquals("§fCoaster Style - §aWooden (Spruce)", name(picked).getString());
        assertEquals("§aPicked style from target curve!", lastMessage());
    }

    @Test
    void coasterToolWithoutACurveOrWithADyeSendsNothing() {
        BezierConnection bc = line(600);
        BlockPos a = bc.bePositions.getFirst();
        TestHost.hold(TestHost.COASTER, tag("Style", "bm_steel"));
        // A dye in the off hand stops the coaster tool before anything is sent. The dye is taken
        // away again before the check, so later uses are unaffected.
        TestHost.mc().player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(new DyeItem(new Item.Properties())));
        TestHost.useInAir();
        TestHost.mc().player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertFalse(server(a).getPersistentData().contains("CoasterConnections"), "a held dye sends no packet");

        TestHost.mc().setScreen(null);
        // With no hovered curve, a right-click in the air opens the style editor instead.
        CoasterCurveDyeOutlineClient.hover(null, null);
        TestHost.useInAir();
        assertInstanceOf(CoasterStyleScreen.class, TestHost.mc().screen);

        TestHost.mc().setScreen(null);
        // Clicking the anchor block itself with the coaster tool only prints a notice pointing the
        // player to curve clicks.
        TestHost.useOnBlock(a);
        assertEquals("§eNotice: §fYou can now Right-click directly on the track curve", lastMessage());
    }

    @Test
    void anchorToolAppliesStylesChainsAndPicks() {
        BezierConnection bc = line(700);
        BlockPos a = bc.bePositions.getFirst(), b = bc.bePositions.getSecond(), c = new BlockPos(708, 64, 0);
        // This leftover key must disappear; the equality check below shows the anchor tool
        // replaces all of the anchor's data with just AnchorStyleConfig.
        server(a).getPersistentData().putString("SupportStyle", "old");
        TestHost.hold(TestHost.ANCHOR, tag("AnchorStyle", "circular", "AnchorColor", 0xFF8000, "GirderColor", 0x00FF00));
        TestHost.useOnBlock(a);
        // The server adds GirderStyle equal to the chosen AnchorStyle, circular here.
        CompoundTag config = tag("GirderStyle", "circular", "AnchorStyle", "circular", "AnchorColor", 0xFF8000, "GirderColor", 0x00FF00);
        assertEquals(tag("AnchorStyleConfig", config), server(a).getPersistentData());
        assertEquals(server(a).getPersistentData(), client(a).getPersistentData(), "the client's anchor got the update");
        assertEquals("§aApplied anchor style!", lastMessage());

        TestHost.hold(TestHost.ANCHOR, tag("AnchorStyle", "invisible"));
        TestHost.useOnBlock(a);
        // The invisible style is stored with Hidden and Invisible flags and without GirderStyle.
        assertEquals(tag("AnchorStyleConfig", tag("AnchorStyle", "invisible", "Hidden", true, "Invisible", true)), client(a).getPersistentData());

        TestHost.hold(TestHost.ANCHOR, tag("AnchorStyle", "none"));
        TestHost.useOnBlock(a);
        // The none style empties the anchor's data entirely.
        assertTrue(client(a).getPersistentData().isEmpty());

        TestHost.hold(TestHost.ANCHOR, tag("AnchorStyle", "square", "AnchorColor", 0x112233));
        // Here shift is held through the window's key set, whereas the coaster test used the
        // player's shift flag.
        TestHost.mc().getWindow().heldKeys.add(Window.KEY_LEFT_SHIFT);
        // Used on the middle anchor b, the chain reaches a and c, and each of the three gets
        // AnchorColor 0x112233.
        TestHost.useOnBlock(b);
        assertEquals("§aApplied anchor style to 3 connected anchors!", lastMessage());
        for (BlockPos pos : new BlockPos[] {a, b, c}) {
            assertEquals(0x112233, client(pos).getPersistentData().getCompound("AnchorStyleConfig").getInt("AnchorColor"));
        }

        // Shift is released, so the next use has right alt as its only held key.
        TestHost.mc().getWindow().heldKeys.clear();
        TestHost.mc().getWindow().heldKeys.add(Window.KEY_RIGHT_ALT);
        TestHost.hold(TestHost.ANCHOR, new CompoundTag());
        TestHost.useOnBlock(c);
        ItemStack picked = TestHost.mc().player.getMainHandItem();
        // The pick copies AnchorColor into GirderColor, 0x112233 in both, and sets
        // MatchSupportColor; no GirderStyle is carried over.
        assertEquals(tag("AnchorStyle", "square", "AnchorColor", 0x112233, "GirderColor", 0x112233, "MatchSupportColor", true), data(picked));
        assertEquals("§fAnchor Style - §aSquare", name(picked).getString());
    }

    @Test
    void toolsChangeNoAnchorOutOfReachOrUnderSpawnProtection() {
        BezierConnection bc = line(-12);
        BlockPos a = bc.bePositions.getFirst();
        // With anchors at -12, -8 and -4 and spawnProtection set to 16, both tools are refused.
        // The single empty-data check below covers the curve style and the anchor style at once.
        TestHost.serverLevel().spawnProtection = 16;
        TestHost.hold(TestHost.COASTER, tag("Style", "bm_steel"));
        TestHost.useInAir();
        TestHost.hold(TestHost.ANCHOR, tag("AnchorStyle", "circular"));
        TestHost.useOnBlock(a);
        assertTrue(server(a).getPersistentData().isEmpty(), "spawn protection");

        // These anchors are 12 blocks apart. The player at 1006.5 is 6.5 blocks from far and 5.5
        // from farPeer, while the hovered midpoint at 1006 is half a block away.
        BlockPos far = new BlockPos(1000, 64, 0), farPeer = new BlockPos(1012, 64, 0);
        TestHost.anchor(far, Direction.UP);
        TestHost.anchor(farPeer, Direction.UP);
        CoasterCurveDyeOutlineClient.hover(TestHost.connect(far, farPeer), new Vec3(1006, 64.5, 0.5));
        TestHost.serverPlayer().setPos(1006.5, 64, 0.5);
        TestHost.hold(TestHost.COASTER, tag("Style", "bm_steel"));
        TestHost.useInAir();
        assertEquals("bm_steel", connection(far, far, farPeer).getString("Style"), "the curve's middle is in reach");
        TestHost.hold(TestHost.ANCHOR, tag("AnchorStyle", "circular"));
        TestHost.useOnBlock(far);
        assertFalse(server(far).getPersistentData().contains("AnchorStyleConfig"), "the anchor itself is out of reach");

        // At 1030.5 the player is 24.5 blocks from the midpoint and 18.5 from farPeer, so no part
        // of the curve is near enough and the earlier bm_steel stays.
        TestHost.serverPlayer().setPos(1030.5, 64, 0.5);
        TestHost.hold(TestHost.COASTER, tag("Style", "wooden"));
        TestHost.useInAir();
        assertEquals("bm_steel", connection(far, far, farPeer).getString("Style"), "the whole curve is out of reach");
    }

    @Test
    void pickStylePacketCopiesAConnectionIntoTheHeldTool() {
        BezierConnection bc = line(800);
        BlockPos a = bc.bePositions.getFirst(), b = bc.bePositions.getSecond();
        // The style is stored only under the reversed key b_a and only with Coaster-prefixed
        // names. The pick must therefore find either key order and rebuild Style and RailColor
        // from the prefixed values.
        server(a).getPersistentData().put("CoasterConnections", tag(b.asLong() + "_" + a.asLong(), tag("CoasterStyle", "rmc_ibox", "CoasterRailColor", 0x0000FF)));
        // The tool starts with colours the pick must drop; the result carries no BeamColor at all.
        TestHost.hold(TestHost.COASTER, tag("BeamColor", 0x111111, "CoasterBeamColor", 0x111111));
        PacketDistributor.sendToServer(new C2SPickStylePacket(a, b));
        ItemStack picked = TestHost.mc().player.getMainHandItem();
        assertEquals(tag("Style", "rmc_ibox", "CoasterStyle", "rmc_ibox", "RailColor", 0x0000FF, "CoasterRailColor", 0x0000FF), data(picked));
        // The style rmc_ibox is shown as RMC I-Box.
        assertEquals("§fCoaster Style - §aRMC I-Box", name(picked).getString());
        assertEquals("§aPicked style from curve connection!", lastMessage());
    }
}
