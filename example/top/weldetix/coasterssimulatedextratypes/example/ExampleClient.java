/*
 * Starts the mod loader on the client side and prints a startup report: the class names of the
 * constructed mods, the item classes of the two tools, each payload id with its packet direction,
 * the number of standalone models, and the short names of the mixins merged into each class in
 * MIXIN_TARGETS. The player name is the first command-line argument, or "Player" when none is
 * given.
 */
package top.weldetix.coasterssimulatedextratypes.example;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.network.protocol.PacketFlow;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import top.weldetix.coasterssimulatedextratypes.CoastersSimulatedExtraTypes;

/**
 * Starts the client as a player launching the game would (user name from the command line) on
 * the stand-in loader, and prints what the mod loaded.
 */
public class ExampleClient {
    /**
     * Fully qualified names loaded with Class.forName at the end of main; a name that cannot be
     * found makes main throw ClassNotFoundException instead of printing an empty list.
     */
    private static final String[] MIXIN_TARGETS = {
            "dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity",
            "dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual$BezierTrackVisual",
            "dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveBerRender$CurveBerMaterials",
            "dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorGirderModel",
            "dev.silvergold.simulatedcoasters.client.track.CoasterTrackCenterBeamModel"};

    public static void main(String[] args) throws Exception {
        // Must come before the item lookups below, which read values that only this start
        // registers.
        ModLoader loader = ModLoader.start(Dist.CLIENT, args.length > 0 ? args[0] : "Player");
        System.out.println("Mods constructed: " + loader.mods.stream().map(m -> m.getClass().getSimpleName()).toList());
        System.out.println("Items: coaster_style_tool = " + CoastersSimulatedExtraTypes.COASTER_STYLE_TOOL.get().getClass().getSimpleName()
                + ", anchor_style_tool = " + CoastersSimulatedExtraTypes.ANCHOR_STYLE_TOOL.get().getClass().getSimpleName());
        // Loops over every PacketFlow value, so a payload id is printed once for each direction it
        // is registered in.
        for (PacketFlow flow : PacketFlow.values()) {
            NetworkRegistry.payloads(flow).keySet().forEach(id -> System.out.println("Payload " + id + " " + flow));
        }
        System.out.println("Standalone models registered: " + loader.standaloneModels.size());
        // Loading the track mod's classes applies the mod's mixins to them; each merged member names its mixin.
        for (String target : MIXIN_TARGETS) {
            // Only methods are scanned, since getDeclaredMethods skips fields. Each mixin's full
            // class name is cut after its last dot, so a.b.FooMixin prints as FooMixin, and
            // distinct collapses the repeats when one mixin merges several methods.
            System.out.println("Mixin members in " + target + ": " + Arrays.stream(Class.forName(target).getDeclaredMethods())
                    .map(m -> m.getAnnotation(MixinMerged.class)).filter(Objects::nonNull)
                    .map(m -> m.mixin().substring(m.mixin().lastIndexOf('.') + 1)).distinct().sorted().toList());
        }
    }
}
