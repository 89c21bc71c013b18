// Stand-in for the track mod's CoasterCurveDyeOutlineClient: the curve under the crosshair that
// the hover outline highlights, and the dye a player holds. What the player looks at is host
// input, set with hover(...).
package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class CoasterCurveDyeOutlineClient {
    private static BezierConnection hoveredCurve;
    private static Vec3 hoveredHit;

    /** The player now looks at this curve, hit at that point; null for no curve. */
    public static void hover(BezierConnection curve, Vec3 hit) {
        hoveredCurve = curve;
        hoveredHit = hit;
    }

    public static BezierConnection resolvePreviewHostedPrimary(Minecraft mc) {
        return hoveredCurve;
    }

    public static Vec3 resolvePreviewWorldHit(Minecraft mc) {
        return hoveredCurve == null ? null : hoveredHit;
    }

    /** The dye in either hand, main hand first, or null. */
    public static ItemStack heldDyeItem(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.getItemInHand(hand).getItem() instanceof DyeItem) return player.getItemInHand(hand);
        }
        return null;
    }
}
