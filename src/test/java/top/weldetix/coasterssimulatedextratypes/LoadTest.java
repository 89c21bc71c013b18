/*
 * Checks what one client-side loader start leaves behind: both tool items in the item registry and
 * identical to the mod's deferred holders, the exact set of payload ids for each direction, the
 * client setup output, the invisible item property, the standalone models, and a config-screen
 * factory on the mod container. Both tests share the loader that TestHost starts once, so each
 * calls reset first to keep screens and key state from earlier tests out.
 */
package top.weldetix.coasterssimulatedextratypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

import top.weldetix.coasterssimulatedextratypes.item.CoasterStyleToolItem;
import top.weldetix.coasterssimulatedextratypes.item.SupportStyleToolItem;

/** What the loader's start leaves registered. */
class LoadTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", path);
    }

    @Test
    void startRegistersItemsPayloadsModelsAndClientSetup() {
        TestHost.reset();
        assertInstanceOf(CoasterStyleToolItem.class, BuiltInRegistries.ITEM.get(id("coaster_style_tool")));
        assertInstanceOf(SupportStyleToolItem.class, BuiltInRegistries.ITEM.get(id("anchor_style_tool")));
        // assertSame, not assertEquals: the registry entry and the deferred holder must be one
        // instance, not two items from separate supplier calls.
        assertSame(BuiltInRegistries.ITEM.get(id("coaster_style_tool")), CoastersSimulatedExtraTypes.COASTER_STYLE_TOOL.get());
        assertSame(BuiltInRegistries.ITEM.get(id("anchor_style_tool")), CoastersSimulatedExtraTypes.ANCHOR_STYLE_TOOL.get());

        // Whole sets are compared, so an extra id fails the test as surely as a missing one;
        // adding or removing a payload means editing this list.
        assertEquals(Set.of(id("update_coaster_tool"), id("pick_style"), id("apply_style_to_curve"), id("update_support_tool"),
                id("apply_support_style")), NetworkRegistry.payloads(PacketFlow.SERVERBOUND).keySet());
        assertEquals(Set.of(id("update_anchor_client")), NetworkRegistry.payloads(PacketFlow.CLIENTBOUND).keySet());

        // STARTUP_LOG holds only what went to System.err during the start, and it is passed as the
        // failure message so a miss shows the whole log; "Tester" is the name TestHost starts
        // with.
        assertTrue(TestHost.STARTUP_LOG.contains("HELLO FROM CLIENT SETUP"), TestHost.STARTUP_LOG);
        assertTrue(TestHost.STARTUP_LOG.contains("MINECRAFT NAME >> Tester"), TestHost.STARTUP_LOG);
        assertNotNull(net.minecraft.client.renderer.item.ItemProperties.getProperty(CoastersSimulatedExtraTypes.ANCHOR_STYLE_TOOL.get(), id("invisible")));

        // BM_CENTER_BEAM_RL is a plain resource location, so it is wrapped with
        // ModelResourceLocation.standalone before the lookup, while CUSTOM_ANCHOR_MRL is used as
        // it is.
        assertTrue(TestHost.LOADER.standaloneModels.contains(ModelResourceLocation.standalone(MyCustomModels.BM_CENTER_BEAM_RL)));
        assertTrue(TestHost.LOADER.standaloneModels.contains(ClientModelHandler.CUSTOM_ANCHOR_MRL));
    }

    @Test
    void modListOpensTheConfigurationScreen() {
        TestHost.reset();
        var container = TestHost.LOADER.container;
        // orElseThrow fails the test when no factory was registered on the container; null is
        // passed as the parent screen.
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        TestHost.mc().setScreen(factory.createScreen(container, null));
        assertInstanceOf(ConfigurationScreen.class, TestHost.mc().screen);
        assertSame(container, ((ConfigurationScreen) TestHost.mc().screen).getMod());
    }
}
