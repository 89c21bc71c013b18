/*
 * Gathers static client-side helpers for opening the two style screens on a given stack, reading
 * Shift and Alt state, and turning a click on a Create track curve into a style request for the
 * server. The curve path reuses the dye-outline preview's hit data. A click counts only when the
 * highlighted hosted curve has sane outline bounds and a world hit point exists. The curve's two
 * endpoint positions and the modifier flags are then sent in one packet.
 */
package top.weldetix.coasterssimulatedextratypes.client;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.client.track.AnchorPeerCurveOutlineSupport;
import dev.silvergold.simulatedcoasters.client.track.CoasterCurveDyeOutlineClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import top.weldetix.coasterssimulatedextratypes.client.gui.CoasterStyleScreen;
import top.weldetix.coasterssimulatedextratypes.client.gui.SupportStyleScreen;
import top.weldetix.coasterssimulatedextratypes.network.C2SApplyStyleToCurvePacket;

/**
 * 客户端事件处理器
 *
 * 主要处理客户端侧的 UI 交互、屏幕开启以及射线检测逻辑（如点击轨道染色）。
 */
public class ClientHandler {

    /**
     * 打开风格选择屏幕
     * @param stack 玩家手持的物品
     */
    public static void openStyleScreen(ItemStack stack) {
        Minecraft.getInstance().setScreen(new CoasterStyleScreen(stack));
    }

    /**
     * 打开支持结构风格选择屏幕
     * @param stack 支持结构染色工具物品
     */
    public static void openSupportStyleScreen(ItemStack stack) {
        Minecraft.getInstance().setScreen(new SupportStyleScreen(stack));
    }

    /**
     * 检查 Shift 键是否按下
     */
    public static boolean hasShiftDown() {
        return Screen.hasShiftDown();
    }

    /**
     * 检查 Alt 键是否按下
     */
    public static boolean hasAltDown() {
        return Screen.hasAltDown();
    }

    /**
     * 处理曲线射线检测
     *
     * 检测玩家是否指向了机械动力的轨道曲线。
     * 它使用 CoasterCurveDyeOutlineClient 中的实时预览命中数据，
     * 确保仅当玩家实际指向高亮线段骨架时才触发染色。
     *
     * @return 是否成功处理了曲线交互
     */
    public static boolean handleCurveRaycastInteraction(ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return false;
        // While a dye item is held the click is left unhandled here.
        if (CoasterCurveDyeOutlineClient.heldDyeItem(mc.player) != null) return false;

        // 仅使用与轮廓高亮相同的"托管主曲线"命中检测。
        BezierConnection bc = CoasterCurveDyeOutlineClient.resolvePreviewHostedPrimary(mc);
        if (bc == null || !AnchorPeerCurveOutlineSupport.hasSaneOutlineBounds(bc)) return false;

        Vec3 hitPos = CoasterCurveDyeOutlineClient.resolvePreviewWorldHit(mc);
        // The hit position only gates the request; it is not part of the packet.
        if (hitPos == null) return false;

        // 获取曲线的端点位置
        BlockPos ownerPos = bc.bePositions.getFirst();
        BlockPos remotePos = bc.bePositions.getSecond();

        // 检查修饰键状态
        boolean isAlt = hasAltDown();
        // Alt is read from the keyboard through Screen, while Shift uses the player's crouch
        // state.
        boolean isShift = mc.player.isShiftKeyDown();

        // 将染色请求发送到服务端
        PacketDistributor.sendToServer(new C2SApplyStyleToCurvePacket(ownerPos, remotePos, isShift, isAlt));
        // True tells the caller the click was handled on this side.
        return true;
    }
}
