/*
 * Tests the Device tab's tile grid, the per-type device screens, the detector screen's relay and
 * screen-lighting buttons, the single-reading list with its limit marks, and AnalysisFragment in a
 * bare host activity. tiles selects the statistics tab and a type radio, lays the grid out at a
 * fixed size, and returns each tile as name and status while checking its colour. openDetector,
 * readings and hostPanel log in and wait for first data before a test acts. choose picks a device
 * from the panel's dialog and waits for its request.
 */
package com.example.electricity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.electricity.AppTest;
import com.example.electricity.Model.Applist;
import com.example.electricity.R;
import com.example.electricity.activity.ControlSwitch.AnalysisActivity;
import com.example.electricity.activity.ControlSwitch.DoorActivity;
import com.example.electricity.activity.ControlSwitch.GasActivity;
import com.example.electricity.activity.ControlSwitch.RealSingleActivity;
import com.example.electricity.activity.ControlSwitch.SmokeActivity;
import com.example.electricity.activity.ControlSwitch.SocketActivity;
import com.example.electricity.activity.ControlSwitch.WaterPressureActivity;
import com.example.electricity.activity.MainActivity;
import com.example.electricity.util.LoadingDialog;
import com.example.electricity.util.circleprogress.utils.OnlyAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceJobsTest extends AppTest {

    /** The Device tab's tiles after tapping the radio, as "name status"; each tile's colour must match its status. */
    private List<String> tiles(MainActivity main, int radio) {
        // Taps the statistics tab before the radio, so the helper works from whichever tab is
        // showing.
        click(main, R.id.rb_statistics);
        click(main, radio);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // An explicit exact measure and layout makes the RecyclerView create its tile children, so
        // getChildCount counts them. The 4000-pixel height fits every tile these tests expect.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            String status = text(tile, R.id.frui_status);
            // Online tiles must be 0xFF9FD524 and any other status 0xFFFF9800; for example 地下车库配电箱
            // 离线 must be the second colour.
            assertEquals(status.equals("在线") ? 0xFF9FD524 : 0xFFFF9800, ((ColorDrawable) tile.getBackground()).getColor());
            out.add(text(tile, R.id.fruitname) + " " + status);
        }
        return out;
    }

    private String text(Object in, int id) {
        // Takes an activity or a view, so one lookup serves screens, adapter rows and grid tiles.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private AnalysisActivity openDetector(int index) {
        MainActivity main = login("13800000001", "abc123");
        // Lays out the detector radio; index picks the tile. In this data 0 is online and 2 is
        // offline.
        tiles(main, R.id.rb_tcq);
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(index).performClick();
        AnalysisActivity analysis = next(main, AnalysisActivity.class);
        // Waits until the status text is filled, so a test never taps the switch before the
        // detector's state is shown.
        waitFor(() -> !text(analysis, R.id.tv_status).isEmpty());
        return analysis;
    }

    @Test
    public void gridListsDetectorsAndOpensTheControlScreen() {
        MainActivity main = login("13800000001", "abc123");
        assertEquals(Arrays.asList("1号楼总配电箱 在线", "2号楼配电箱 在线", "地下车库配电箱 离线", "水泵房配电箱 在线",
                "商场总配电柜 在线"), tiles(main, R.id.rb_tcq));
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        AnalysisActivity analysis = next(main, AnalysisActivity.class);
        // The tile passes its device id as the devid extra: 101 for the first detector.
        assertEquals(101, analysis.getIntent().getIntExtra("devid", 0));
        assertEquals("1号楼总配电箱", text(analysis, R.id.nav_title));
    }

    @Test
    public void tappingATileWhileTheGridIsRebuiltOpensNothing() {
        MainActivity main = login("13800000001", "abc123");
        tiles(main, R.id.rb_tcq);
        View tile = ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0);
        main.findViewById(R.id.rb_yg).performClick(); // the tile has no position until the next layout
        tile.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachTypeRadioListsItsCodesAndOpensItsScreenWhichBackCloses() {
        MainActivity main = login("13800000001", "abc123");
        int[] radios = {R.id.rb_yg, R.id.rb_mj, R.id.rb_klqt, R.id.rb_cz};
        // Tiles of one radio are joined by commas, and the socket radio lists two. The title check
        // uses the text before the first space, for example 物业办公室智能插座.
        String[] listed = {"1号楼烟感 在线", "单元门禁 在线", "燃气表间可燃气体探测器 离线", "物业办公室智能插座 在线,收银台智能插座 离线"};
        Class<?>[] screens = {SmokeActivity.class, DoorActivity.class, GasActivity.class, SocketActivity.class};
        for (int i = 0; i < radios.length; i++) {
            assertEquals(listed[i], String.join(",", tiles(main, radios[i])));
            ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
            Activity screen = next(main, screens[i].asSubclass(Activity.class));
            assertEquals(listed[i].split(" ")[0], text(screen, R.id.nav_title));
            // Back must finish each type screen before the next radio is tried.
            click(screen, R.id.nav_back);
            assertTrue(screen.isFinishing());
        }
        // no type code leads to the water-pressure screen; it opens the same way when started
        Activity water = open(WaterPressureActivity.class, new Intent().putExtra("name", "消防水压").putExtra("devid", 9));
        assertEquals("消防水压", text(water, R.id.nav_title));
        click(water, R.id.nav_back);
        assertTrue(water.isFinishing());
    }

    @Test
    public void agentSeesItsEnterpriseDevicesButMayNotOpenThem() {
        MainActivity main = login("ag_huadong", "agent123");
        // The agent's tiles depend on data that arrives after login. tiles re-taps and re-lays the
        // grid on each poll until two tiles show.
        waitFor(() -> tiles(main, R.id.rb_tcq).size() == 2);
        assertEquals(Arrays.asList("车间一总配电柜 在线", "车间二配电箱 在线"), tiles(main, R.id.rb_tcq));
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // An agent's tap gives a toast and starts nothing.
        assertEquals("对不起您没有权限控制设备", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void detectorScreenShowsReadingsSwitchesTheRelayAndLightsTheScreen() {
        AnalysisActivity analysis = openDetector(0);
        // The stub server's readings for device 101, shown with their units: power, temperature
        // and leakage current.
        assertEquals("电源已开启", text(analysis, R.id.tv_status));
        assertEquals(R.drawable.kgp2, image(analysis, R.id.image_opoff));
        assertEquals("4796.7kw", text(analysis, R.id.tv_dqgl));
        assertEquals("34.9℃", text(analysis, R.id.tv_dqwd));
        assertEquals("47.4mA", text(analysis, R.id.tv_dqld));

        // Each tap flips relay 101 on the server, 1 on and 0 off. The status text and icon follow,
        // kgp1 for off and kgp2 for on.
        click(analysis, R.id.line_opoff);
        waitFor(() -> server.relayState(101) == 0 && text(analysis, R.id.tv_status).equals("电源已关闭"));
        assertEquals(R.drawable.kgp1, image(analysis, R.id.image_opoff));
        click(analysis, R.id.line_opoff);
        waitFor(() -> server.relayState(101) == 1 && text(analysis, R.id.tv_status).equals("电源已开启"));
        assertEquals(R.drawable.kgp2, image(analysis, R.id.image_opoff));

        // Lighting the screen calls appopenscreen and shows a toast on success.
        click(analysis, R.id.line_lp);
        waitFor(() -> "屏幕已点亮".equals(toast()));
        assertTrue(server.requested().contains("appopenscreen"));
        // Each of the three reading buttons opens RealSingleActivity for the same device, 101.
        for (int button : new int[] {R.id.bt_dqgl, R.id.bt_dqwd, R.id.bt_dqld}) {
            click(analysis, button);
            assertEquals(101, next(analysis, RealSingleActivity.class).getIntent().getIntExtra("devid", 0));
        }
    }

    @Test
    public void offlineDetectorRefusesTheSwitch() {
        // Tile 2 is the offline detector 103. The switch is refused with a toast, no
        // updateturninfo is sent, and its relay stays 1; the light button reports offline too.
        AnalysisActivity analysis = openDetector(2);
        click(analysis, R.id.line_opoff);
        settle();
        assertEquals("当前设备不在线", toast());
        assertFalse(server.requested().contains("updateturninfo"));
        assertEquals(1, server.relayState(103));
        click(analysis, R.id.line_lp);
        waitFor(() -> "设备不在线".equals(toast()));
    }

    @Test
    public void detectorScreenWaitsForItsStatusBeforeSwitching() {
        login("13800000001", "abc123");
        // With the status load failing, the screen cannot tell whether the device is online. A
        // switch tap must neither send a switch nor call the device offline, while the reading
        // button still opens its screen.
        server.failWith("getnewelectricinfo", 500);
        int before = server.requested().size();
        AnalysisActivity analysis = open(AnalysisActivity.class, new Intent().putExtra("devid", 101));
        click(analysis, R.id.line_opoff);
        click(analysis, R.id.bt_dqgl);
        next(analysis, RealSingleActivity.class);
        // Waits for three requests after the screen opened before checking that no toast called
        // the device offline.
        waitForRequests(before, 3);
        assertNotEquals("当前设备不在线", toast());
        assertFalse(server.requested().contains("updateturninfo"));
        // Once the failure is cleared, the first tap ends with the status shown as on, and only
        // the next tap turns relay 101 off.
        server.failWith("getnewelectricinfo", 0);
        click(analysis, R.id.line_opoff);
        waitFor(() -> text(analysis, R.id.tv_status).equals("电源已开启"));
        click(analysis, R.id.line_opoff);
        waitFor(() -> server.relayState(101) == 0);
    }

    @Test
    public void failedSwitchKeepsTheRelayShownAndFailedLightingClaimsNothing() {
        AnalysisActivity analysis = openDetector(0);
        // A 500 from the switch endpoint, and then a dead connection, must each raise the 服务器异常
        // toast and keep the on icon kgp2, with relay 101 still 1.
        server.failWith("updateturninfo", 500);
        click(analysis, R.id.line_opoff);
        waitFor(() -> "服务器异常".equals(toast()));
        assertEquals(R.drawable.kgp2, image(analysis, R.id.image_opoff));
        // Cleared so the second wait needs a new toast, not the one left by the 500 case.
        ShadowToast.reset();
        System.setProperty("http.proxyPort", "1");
        click(analysis, R.id.line_opoff);
        waitFor(() -> "服务器异常".equals(toast()));
        assertEquals(R.drawable.kgp2, image(analysis, R.id.image_opoff));
        assertEquals(1, server.relayState(101));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // A failed lighting call must not show the success toast.
        server.failWith("appopenscreen", 500);
        int before = server.requested().size();
        click(analysis, R.id.line_lp);
        waitForRequests(before, 1);
        assertNotEquals("屏幕已点亮", toast());
    }

    private View readings(int devid) {
        // devid picks the device whose readings the list shows. The wait holds until the adapter
        // has exactly one row, which is then built without a recycled view.
        RealSingleActivity single = open(RealSingleActivity.class, new Intent().putExtra("devid", devid));
        ListView list = single.findViewById(R.id.ls_r1);
        waitFor(() -> list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void singleReadingsMarkValuesPastTheirFixedLimits() {
        login("13800000001", "abc123");
        // Device 201 reads 77.9 ℃ in tv_614, and stu_4 marks that temperature as past its limit in
        // red.
        View hot = readings(201);
        assertEquals("77.9 ℃", text(hot, R.id.tv_614));
        assertEquals("告警", text(hot, R.id.stu_4));
        assertEquals(Color.RED, ((TextView) hot.findViewById(R.id.stu_4)).getCurrentTextColor());
        assertEquals("正常", text(hot, R.id.stu_5)); // box 63.5 ℃, under the fixed 70
        // Device 105 is a socket. A low voltage is marked in orange, rgb 255,165,0, not in the red
        // used for the high temperature.
        View socket = readings(105);
        assertEquals("正常", text(socket, R.id.stu_9)); // 216.1 V
        assertEquals("告警", text(socket, R.id.stu_10)); // no phase B: 0 V, under 150
        assertEquals(Color.rgb(255, 165, 0), ((TextView) socket.findViewById(R.id.stu_10)).getCurrentTextColor());
    }

    @Test
    public void everyPhaseCurrentIsMarkedAboveTheSameLimit() {
        // The adapter is fed from JSON parsed into Applist by Gson, so this check needs neither a
        // login nor the server.
        OnlyAdapter adapter = new OnlyAdapter(RuntimeEnvironment.getApplication());
        adapter.setList(Arrays.asList(new Gson().fromJson(
                "{electricitya: 120, electricityb: 120, electricityc: 320, voltagea: 220, voltageb: 220, voltagec: 220}", Applist.class)));
        View row = adapter.getView(0, null, null);
        // Phase currents 120, 120 and 320 give 正常, 正常, 告警: only phase C is past the limit, and the
        // same limit is applied to each phase.
        assertEquals(Arrays.asList("正常", "正常", "告警"),
                Arrays.asList(text(row, R.id.stu_6), text(row, R.id.stu_7), text(row, R.id.stu_8)));
    }

    /**
     * Kept so a test can destroy the host activity while the panel's answers are still pending.
     */
    private ActivityController<AppCompatActivity> host;

    /** AnalysisFragment in a plain host activity (nothing in the app hosts it). */
    private AnalysisFragment hostPanel() {
        login("13800000001", "abc123");
        // A bare AppCompatActivity is built and set up, then the fragment is added to its content
        // view with commitNow, so the panel's view exists on return.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AnalysisFragment panel = new AnalysisFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        // The panel counts as ready once tv_power equals String.valueOf(937.9 * 30). Comparing
        // against the same double expression matches any rounding in the product exactly; 944.1 *
        // 30 is checked the same way below.
        waitFor(() -> text(panel.getView(), R.id.tv_power).equals(String.valueOf(937.9 * 30)));
        return panel;
    }

    private void choose(AnalysisFragment panel, int which) {
        int before = server.requested().size();
        // nav_right opens a list dialog of devices. performItemClick picks the entry at index
        // which, and the wait holds for the one request that choice sends.
        panel.getView().findViewById(R.id.nav_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        waitForRequests(before, 1);
    }

    @Test
    public void controlPanelChoosesADeviceAndSwitchesItBehindTheLoadingDialog() {
        AnalysisFragment panel = hostPanel();
        assertEquals("在线", text(panel.getView(), R.id.tv_switch));
        // Entry 1 is 2号楼配电箱, and the panel's power changes to that device's reading times 30.
        choose(panel, 1);
        assertEquals("2号楼配电箱", text(panel.getView(), R.id.devname));
        assertEquals(String.valueOf(944.1 * 30), text(panel.getView(), R.id.tv_power));
        // bt_opn shows a LoadingDialog while the request runs, then dismisses it. It switches only
        // the chosen device 102 and leaves 101 at 1.
        panel.getView().findViewById(R.id.bt_opn).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertTrue(shadowOf(loading).hasBeenDismissed());
        assertEquals(1, server.relayState(102));
        assertEquals(1, server.relayState(101));
    }

    @Test
    public void controlPanelKeepsAnOfflineChoiceOffline() {
        AnalysisFragment panel = hostPanel();
        // Entry 2 is offline. bt_close is refused with a toast and sends no switch request.
        choose(panel, 2);
        assertEquals("离线", text(panel.getView(), R.id.tv_switch));
        panel.getView().findViewById(R.id.bt_close).performClick();
        settle();
        assertEquals("设备不在线", toast());
        assertFalse(server.requested().contains("updateturninfo"));
    }

    @Test
    public void controlPanelLeftBeforeItsAnswersStaysQuiet() {
        View panel = hostPanel().getView();
        int before = server.requested().size();
        // Close and a new choice are both sent, then the host is destroyed before either answer is
        // read. The test waits for both requests, and relay 101 ends at 0.
        panel.findViewById(R.id.bt_close).performClick();
        panel.findViewById(R.id.nav_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        host.destroy();
        waitForRequests(before, 2);
        assertEquals(0, server.relayState(101));
    }

    @Test
    public void controlPanelSaysWhenAChoiceCannotBeRead() {
        View panel = hostPanel().getView();
        // Port 1 makes the choice's request fail, which must raise the 服务器异常 toast.
        System.setProperty("http.proxyPort", "1");
        panel.findViewById(R.id.nav_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitFor(() -> "服务器异常".equals(toast()));
    }
}
