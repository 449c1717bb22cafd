/*
 * Checks how the shot and ad config answers from the collector set the bonus flag and the ad
 * entrance switches. Each test scripts the endpoints with answer before launch, then waits for the
 * app to fetch them. A missing config, a non-success code with no content, must leave the bonus
 * hidden and the entrances open.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalmezo.luckydog.rewards.base.netConfig.AdConfigManager;
import com.jalmezo.luckydog.rewards.base.unity.UnityBaseTool;
import com.jalmezo.luckydog.rewards.base.unity.UnityTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RemoteConfigTest extends AppTestBase {

    @Test
    public void shotAndAdConfigsComeFromTheCollector() throws Exception {
        answer("/rest/v1/shot/new", () -> reply(20000, "{\"is_bonus_show\":true}"));
        answer("/rest/v1/shot/ad", () -> reply(20000, "{\"inter_off\":false}"));
        launch();

        // The shot request carries the device info in a non-empty mobile query parameter.
        assertTrue(awaitRequests("/rest/v1/shot/new", 1).get(0).getRequestUrl().queryParameter("mobile").length() > 0);
        awaitTrue(UnityBaseTool::isBonusShow, "bonus shown by config");
        awaitTrue(() -> !AdConfigManager.getInstance().isConfigOpen("inter_off"), "entrance switched off");
        // Entrances the ad config does not name stay open; only inter_off was switched off.
        assertTrue(AdConfigManager.getInstance().isConfigOpen("inter_entrance_global"));
    }

    @Test
    public void entranceSwitchedOffInTheAdConfigClosesAtOnceWithFalse() throws Exception {
        answer("/rest/v1/shot/ad", () -> reply(20000, "{\"inter_off\":false}"));
        launch();
        openUnityPage();
        awaitTrue(() -> !AdConfigManager.getInstance().isConfigOpen("inter_off"), "ad config");

        List<Boolean> closes = new ArrayList<>();
        // With inter_off closed, showInterAD answers the callback with false and tracks no
        // ad_show.
        UnityTool.showInterAD(true, "inter_off", closes::add);
        advance(1100);

        assertEquals(List.of(false), closes);
        assertEquals(0, events("ad_show").size());
    }

    @Test
    public void withoutAConfigTheBonusIsHiddenAndEntrancesAreOpen() throws Exception {
        answer("/rest/v1/shot/new", () -> reply(50000, null));
        answer("/rest/v1/shot/ad", () -> reply(50000, null));
        launch();
        awaitRequests("/rest/v1/shot/ad", 1);
        // No event marks that the failed answers were handled, so a short sleep comes before the
        // default values are checked.
        Thread.sleep(200);

        assertFalse(UnityBaseTool.isBonusShow());
        assertTrue(AdConfigManager.getInstance().isConfigOpen("inter_off"));
    }
}
