/*
 * Checks the two tool items outside any screen: tooltip lines built from a stack's custom data,
 * with or without a shift key held in the window, item tint colours per layer, the invisible item
 * property, and what a crouching right-click returns on an anchor and on another block. Stacks are
 * built directly with their data, except in the click test, which uses TestHost.hold so the client
 * player holds the tool.
 */
package top.weldetix.coasterssimulatedextratypes.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.weldetix.coasterssimulatedextratypes.TestHost.tag;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.client.renderer.item.ItemProperties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.weldetix.coasterssimulatedextratypes.TestHost;

/** The tools in the inventory, their tooltips, and crouching clicks on anchors. */
class ToolsTest {
    private static final Item COASTER = TestHost.COASTER;
    private static final Item ANCHOR = TestHost.ANCHOR;

    @BeforeEach
    void reset() {
        TestHost.reset();
    }

    /**
     * Puts the tag into CUSTOM_DATA on a fresh stack that no player holds.
     */
    private static ItemStack stack(Item item, CompoundTag data) {
        ItemStack stack = new ItemStack(item);
        CustomData.set(DataComponents.CUSTOM_DATA, stack, data);
        return stack;
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // An empty tooltip context and the normal flag, so only the stack's data and the window's
        // held keys change the lines.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        // Kept as plain strings with their § colour codes, so the codes are compared too.
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void coasterTooltipShowsControlsOnShiftAndTheStoredStyle() {
        // BeamColor 0xFF12AB34 prints as #12AB34, with alpha dropped, and CoasterRailColor
        // 0x0000FF keeps its leading zeros as #0000FF.
        ItemStack styled = stack(COASTER, tag("Style", "bm_steel", "BeamColor", 0xFF12AB34, "CoasterRailColor", 0x0000FF));
        assertEquals(List.of("§7Hold §e[Shift]§7 for controls info...", "§8Style: §fbm_steel", "§8Base Color: §f#12AB34",
                "§8Rail Color: §f#0000FF"), tooltip(styled));
        // With left shift in the window's held keys the controls block of five lines, headed "How
        // to use:", is shown; reset clears the key again.
        TestHost.mc().getWindow().heldKeys.add(Window.KEY_LEFT_SHIFT);
        List<String> controls = tooltip(stack(COASTER, new CompoundTag()));
        assertEquals(5, controls.size());
        assertEquals("§7How to use:", controls.get(0));
    }

    @Test
    void anchorTooltipListsColoursOnlyForCircularAndSquare() {
        // Square lists both colours, while invisible lists only its type even when AnchorColor is
        // present.
        assertEquals(List.of("§cExperimental", "§7Hold §e[Shift]§7 for controls info...", "§8Type: §fsquare",
                        "§8 Anchor Color: §f#FF8000", "§8Girder Color: §f#00FF00"),
                tooltip(stack(ANCHOR, tag("AnchorStyle", "square", "AnchorColor", 0xFF8000, "GirderColor", 0x00FF00))));
        assertEquals(List.of("§cExperimental", "§7Hold §e[Shift]§7 for controls info...", "§8Type: §finvisible"),
                tooltip(stack(ANCHOR, tag("AnchorStyle", "invisible", "AnchorColor", 0xFF8000))));
        // Right shift opens the controls as well as left shift does.
        TestHost.mc().getWindow().heldKeys.add(Window.KEY_RIGHT_SHIFT);
        assertTrue(tooltip(stack(ANCHOR, new CompoundTag())).contains(" §eRight-Click anchor §7- Apply anchor style to anchor"));
    }

    @Test
    void itemColoursAndTheInvisibleProperty() {
        var colors = TestHost.mc().getItemColors();
        // Layer 0 takes the stored beam colour with alpha forced to FF, so 0x123456 becomes
        // 0xFF123456; layer 1, and a stack without data, stay white.
        assertEquals(0xFF123456, colors.getColor(stack(COASTER, tag("CoasterBeamColor", 0x123456)), 0));
        assertEquals(0xFFFFFFFF, colors.getColor(stack(COASTER, tag("CoasterBeamColor", 0x123456)), 1));
        assertEquals(0xFFFFFFFF, colors.getColor(stack(COASTER, new CompoundTag()), 0));

        // The anchor tint uses AnchorColor for circular; invisible, none and empty data give
        // white.
        assertEquals(0xFF00FF00, colors.getColor(stack(ANCHOR, tag("AnchorStyle", "circular", "AnchorColor", 0x00FF00)), 0));
        assertEquals(0xFFFFFFFF, colors.getColor(stack(ANCHOR, tag("AnchorStyle", "invisible", "AnchorColor", 0x00FF00)), 0));
        assertEquals(0xFFFFFFFF, colors.getColor(stack(ANCHOR, tag("AnchorStyle", "none", "AnchorColor", 0x00FF00)), 0));
        assertEquals(0xFFFFFFFF, colors.getColor(stack(ANCHOR, new CompoundTag()), 0));

        var invisible = ItemProperties.getProperty(ANCHOR, ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "invisible"));
        // The property is 1 for the invisible style, whether AnchorStyle is top level or nested
        // under AnchorStyleConfig, where "Invisible" with a capital also counts, and 0 for
        // circular.
        assertEquals(1.0f, invisible.call(stack(ANCHOR, tag("AnchorStyle", "invisible")), null, null, 0));
        assertEquals(1.0f, invisible.call(stack(ANCHOR, tag("AnchorStyleConfig", tag("AnchorStyle", "Invisible"))), null, null, 0));
        assertEquals(0.0f, invisible.call(stack(ANCHOR, tag("AnchorStyle", "circular")), null, null, 0));
    }

    @Test
    void crouchingRightClickOnAnAnchorStaysUncancelled() {
        BlockPos anchor = new BlockPos(400, 64, 0);
        TestHost.anchor(anchor, Direction.UP);
        // Only the client player crouches; the server player stays upright after reset.
        TestHost.mc().player.setShiftKeyDown(true);
        for (Item tool : List.of(COASTER, ANCHOR)) {
            TestHost.hold(tool, new CompoundTag());
            // useOnBlock returns FAIL only when the interact event was cancelled, so any other
            // result means the click got through to the tool's useOn.
            assertNotEquals(InteractionResult.FAIL, TestHost.useOnBlock(anchor), "the click reaches the tool");
            // On the next block, where no anchor was placed, the tool's useOn returns PASS.
            assertEquals(InteractionResult.PASS, TestHost.useOnBlock(new BlockPos(401, 64, 0)), "other blocks are left to the game");
        }
    }
}
