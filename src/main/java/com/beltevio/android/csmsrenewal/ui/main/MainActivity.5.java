package com.beltevio.android.csmsrenewal.ui.main;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        AdvancedWebView.Listener {


    /**
     * Routes one request to the handler registered for its nType code and returns that handler's
     * result. The id, nType, name, desc and json arguments are passed to the handler unchanged, so
     * each handler gets the code it was chosen by. Any code with no case here is not handled, and
     * the method returns false without calling anything.
     */
    protected boolean processNtypeRequest(String id, String nType, String name, String desc, JSONObject json) {
        // This stays false unless a case matches. An unknown or unsupported code therefore reports
        // "not handled" and does not throw, so callers can fall back on their own handling.
        boolean handled = false;
        // A switch on a String compares by equals, so the match is exact and case-sensitive.
        // Surrounding spaces, other letter case or a leading zero (for example "02-1") will not
        // match any case. A null nType makes the switch throw NullPointerException before any case
        // is tested, so callers must pass a non-null code.
        switch (nType) {
            // Codes take the form "<group>-<item>". Not every pair in a group is listed: "1-3",
            // "1-6", "9-8" and "17-5", for example, fall through to false. To add a code, add a
            // case and its handler. A code missing from this switch is never dispatched, even if a
            // matching method exists.
            case "0-2": handled = this.func_n_true_0_2(id, nType, name, desc, json); break;
            case "0-3": handled = this.func_n_true_0_3(id, nType, name, desc, json); break;
            case "1-1": handled = this.func_n_true_1_1(id, nType, name, desc, json); break;
            case "1-2": handled = this.func_n_true_1_2(id, nType, name, desc, json); break;
            case "1-4": handled = this.func_n_true_1_4(id, nType, name, desc, json); break;
            case "1-5": handled = this.func_n_true_1_5(id, nType, name, desc, json); break;
            case "1-7": handled = this.func_n_true_1_7(id, nType, name, desc, json); break;
            case "1-8": handled = this.func_n_true_1_8(id, nType, name, desc, json); break;
            // "1-10" and "1-1" are separate labels. Because matching is on the whole string,
            // "1-10" never reaches the "1-1" handler. The same holds for every two-digit item
            // number below.
            case "1-10":handled = this.func_n_true_1_10(id, nType, name, desc, json); break;
            case "1-11":handled = this.func_n_true_1_11(id, nType, name, desc, json); break;
            case "2-1": handled = this.func_n_true_2_1(id, nType, name, desc, json); break;
            case "2-2": handled = this.func_n_true_2_2(id, nType, name, desc, json); break;
            case "2-3": handled = this.func_n_true_2_3(id, nType, name, desc, json); break;
            case "2-4": handled = this.func_n_true_2_4(id, nType, name, desc, json); break;
            case "2-5": handled = this.func_n_true_2_5(id, nType, name, desc, json); break;
            case "2-6": handled = this.func_n_true_2_6(id, nType, name, desc, json); break;
            case "2-7": handled = this.func_n_true_2_7(id, nType, name, desc, json); break;
            case "2-8": handled = this.func_n_true_2_8(id, nType, name, desc, json); break;
            case "2-9": handled = this.func_n_true_2_9(id, nType, name, desc, json); break;
            case "2-10":handled = this.func_n_true_2_10(id, nType, name, desc, json); break;
            case "2-11":handled = this.func_n_true_2_11(id, nType, name, desc, json); break;
            case "2-12":handled = this.func_n_true_2_12(id, nType, name, desc, json); break;
            case "2-13":handled = this.func_n_true_2_13(id, nType, name, desc, json); break;
            case "2-14":handled = this.func_n_true_2_14(id, nType, name, desc, json); break;
            case "2-15":handled = this.func_n_true_2_15(id, nType, name, desc, json); break;
            case "2-16":handled = this.func_n_true_2_16(id, nType, name, desc, json); break;
            case "2-17":handled = this.func_n_true_2_17(id, nType, name, desc, json); break;
            case "2-18":handled = this.func_n_true_2_18(id, nType, name, desc, json); break;
            case "2-19":handled = this.func_n_true_2_19(id, nType, name, desc, json); break;
            case "2-20":handled = this.func_n_true_2_20(id, nType, name, desc, json); break;
            case "2-21":handled = this.func_n_true_2_21(id, nType, name, desc, json); break;
            case "2-22":handled = this.func_n_true_2_22(id, nType, name, desc, json); break;
            case "2-23":handled = this.func_n_true_2_23(id, nType, name, desc, json); break;
            case "2-24":handled = this.func_n_true_2_24(id, nType, name, desc, json); break;
            case "2-25":handled = this.func_n_true_2_25(id, nType, name, desc, json); break;
            case "2-26":handled = this.func_n_true_2_26(id, nType, name, desc, json); break;
            case "2-27":handled = this.func_n_true_2_27(id, nType, name, desc, json); break;
            case "2-28":handled = this.func_n_true_2_28(id, nType, name, desc, json); break;
            case "2-29":handled = this.func_n_true_2_29(id, nType, name, desc, json); break;
            case "3-1": handled = this.func_n_true_3_1(id, nType, name, desc, json); break;
            case "3-2": handled = this.func_n_true_3_2(id, nType, name, desc, json); break;
            case "3-3": handled = this.func_n_true_3_3(id, nType, name, desc, json); break;
            case "3-4": handled = this.func_n_true_3_4(id, nType, name, desc, json); break;
            case "3-5": handled = this.func_n_true_3_5(id, nType, name, desc, json); break;
            case "4-1": handled = this.func_n_true_4_1(id, nType, name, desc, json); break;
            case "5-1": handled = this.func_n_true_5_1(id, nType, name, desc, json); break;
            case "5-2": handled = this.func_n_true_5_2(id, nType, name, desc, json); break;
            case "5-3": handled = this.func_n_true_5_3(id, nType, name, desc, json); break;
            case "5-4": handled = this.func_n_true_5_4(id, nType, name, desc, json); break;
            case "5-5": handled = this.func_n_true_5_5(id, nType, name, desc, json); break;
            case "6-1": handled = this.func_n_true_6_1(id, nType, name, desc, json); break;
            case "6-2": handled = this.func_n_true_6_2(id, nType, name, desc, json); break;
            case "6-3": handled = this.func_n_true_6_3(id, nType, name, desc, json); break;
            case "7-1": handled = this.func_n_true_7_1(id, nType, name, desc, json); break;
            case "7-2": handled = this.func_n_true_7_2(id, nType, name, desc, json); break;
            case "8-1": handled = this.func_n_true_8_1(id, nType, name, desc, json); break;
            case "8-2": handled = this.func_n_true_8_2(id, nType, name, desc, json); break;
            case "8-3": handled = this.func_n_true_8_3(id, nType, name, desc, json); break;
            case "8-4": handled = this.func_n_true_8_4(id, nType, name, desc, json); break;
            case "9-1": handled = this.func_n_true_9_1(id, nType, name, desc, json); break;
            case "9-2": handled = this.func_n_true_9_2(id, nType, name, desc, json); break;
            case "9-3": handled = this.func_n_true_9_3(id, nType, name, desc, json); break;
            case "9-4": handled = this.func_n_true_9_4(id, nType, name, desc, json); break;
            case "9-5": handled = this.func_n_true_9_5(id, nType, name, desc, json); break;
            case "9-6": handled = this.func_n_true_9_6(id, nType, name, desc, json); break;
            case "9-7": handled = this.func_n_true_9_7(id, nType, name, desc, json); break;
            case "9-10":handled = this.func_n_true_9_10(id, nType, name, desc, json); break;
            case "9-11":handled = this.func_n_true_9_11(id, nType, name, desc, json); break;
            case "10-1":handled = this.func_n_true_10_1(id, nType, name, desc, json); break;
            case "10-2":handled = this.func_n_true_10_2(id, nType, name, desc, json); break;
            case "10-3":handled = this.func_n_true_10_3(id, nType, name, desc, json); break;
            case "10-4":handled = this.func_n_true_10_4(id, nType, name, desc, json); break;
            case "10-5":handled = this.func_n_true_10_5(id, nType, name, desc, json); break;
            case "10-6":handled = this.func_n_true_10_6(id, nType, name, desc, json); break;
            case "11-1":handled = this.func_n_true_11_1(id, nType, name, desc, json); break;
            case "11-2":handled = this.func_n_true_11_2(id, nType, name, desc, json); break;
            case "12-1":handled = this.func_n_true_12_1(id, nType, name, desc, json); break;
            case "12-2":handled = this.func_n_true_12_2(id, nType, name, desc, json); break;
            case "12-3":handled = this.func_n_true_12_3(id, nType, name, desc, json); break;
            case "12-4":handled = this.func_n_true_12_4(id, nType, name, desc, json); break;
            case "12-5":handled = this.func_n_true_12_5(id, nType, name, desc, json); break;
            case "12-6":handled = this.func_n_true_12_6(id, nType, name, desc, json); break;
            case "12-7":handled = this.func_n_true_12_7(id, nType, name, desc, json); break;
            case "12-8":handled = this.func_n_true_12_8(id, nType, name, desc, json); break;
            case "13-1":handled = this.func_n_true_13_1(id, nType, name, desc, json); break;
            case "13-2":handled = this.func_n_true_13_2(id, nType, name, desc, json); break;
            case "13-3":handled = this.func_n_true_13_3(id, nType, name, desc, json); break;
            case "14-1":handled = this.func_n_true_14_1(id, nType, name, desc, json); break;
            case "14-2":handled = this.func_n_true_14_2(id, nType, name, desc, json); break;
            case "14-3":handled = this.func_n_true_14_3(id, nType, name, desc, json); break;
            case "14-4":handled = this.func_n_true_14_4(id, nType, name, desc, json); break;
            case "14-5":handled = this.func_n_true_14_5(id, nType, name, desc, json); break;
            case "14-6":handled = this.func_n_true_14_6(id, nType, name, desc, json); break;
            case "14-7":handled = this.func_n_true_14_7(id, nType, name, desc, json); break;
            case "15-1":handled = this.func_n_true_15_1(id, nType, name, desc, json); break;
            case "16-1":handled = this.func_n_true_16_1(id, nType, name, desc, json); break;
            case "16-2":handled = this.func_n_true_16_2(id, nType, name, desc, json); break;
            case "16-3":handled = this.func_n_true_16_3(id, nType, name, desc, json); break;
            case "16-4":handled = this.func_n_true_16_4(id, nType, name, desc, json); break;
            case "16-5":handled = this.func_n_true_16_5(id, nType, name, desc, json); break;
            case "16-6":handled = this.func_n_true_16_6(id, nType, name, desc, json); break;
            case "17-1":handled = this.func_n_true_17_1(id, nType, name, desc, json); break;
            case "17-2":handled = this.func_n_true_17_2(id, nType, name, desc, json); break;
            case "17-3":handled = this.func_n_true_17_3(id, nType, name, desc, json); break;
            case "17-4":handled = this.func_n_true_17_4(id, nType, name, desc, json); break;
            case "17-6":handled = this.func_n_true_17_6(id, nType, name, desc, json); break;
            case "17-7":handled = this.func_n_true_17_7(id, nType, name, desc, json); break;
            case "17-8":handled = this.func_n_true_17_8(id, nType, name, desc, json); break;
            case "18-1":handled = this.func_n_true_18_1(id, nType, name, desc, json); break;
            case "18-2":handled = this.func_n_true_18_2(id, nType, name, desc, json); break;
            case "19-1":handled = this.func_n_true_19_1(id, nType, name, desc, json); break;
            case "20-1":handled = this.func_n_true_20_1(id, nType, name, desc, json); break;
            case "20-3":handled = this.func_n_true_20_3(id, nType, name, desc, json); break;
            case "21-1":handled = this.func_n_true_21_1(id, nType, name, desc, json); break;
            case "21-2":handled = this.func_n_true_21_2(id, nType, name, desc, json); break;
            case "23-1":handled = this.func_n_true_23_1(id, nType, name, desc, json); break;
            case "23-2":handled = this.func_n_true_23_2(id, nType, name, desc, json); break;
            case "23-3":handled = this.func_n_true_23_3(id, nType, name, desc, json); break;
            case "23-4":handled = this.func_n_true_23_4(id, nType, name, desc, json); break;
            case "23-5":handled = this.func_n_true_23_5(id, nType, name, desc, json); break;
            case "23-6":handled = this.func_n_true_23_6(id, nType, name, desc, json); break;
            case "23-7":handled = this.func_n_true_23_7(id, nType, name, desc, json); break;
            case "24-1":handled = this.func_n_true_24_1(id, nType, name, desc, json); break;
            case "24-2":handled = this.func_n_true_24_2(id, nType, name, desc, json); break;
            case "24-3":handled = this.func_n_true_24_3(id, nType, name, desc, json); break;
            case "24-4":handled = this.func_n_true_24_4(id, nType, name, desc, json); break;
            case "24-5":handled = this.func_n_true_24_5(id, nType, name, desc, json); break;
            case "24-6":handled = this.func_n_true_24_6(id, nType, name, desc, json); break;
            case "25-1":handled = this.func_n_true_25_1(id, nType, name, desc, json); break;
            case "25-2":handled = this.func_n_true_25_2(id, nType, name, desc, json); break;
            case "25-3":handled = this.func_n_true_25_3(id, nType, name, desc, json); break;
            case "25-4":handled = this.func_n_true_25_4(id, nType, name, desc, json); break;
            case "25-5":handled = this.func_n_true_25_5(id, nType, name, desc, json); break;
            case "25-6":handled = this.func_n_true_25_6(id, nType, name, desc, json); break;
            case "25-7":handled = this.func_n_true_25_7(id, nType, name, desc, json); break;
            case "25-8":handled = this.func_n_true_25_8(id, nType, name, desc, json); break;
            case "25-9":handled = this.func_n_true_25_9(id, nType, name, desc, json); break;
            // All ten codes "26-1" to "26-10" share one handler, which receives the exact code in
            // nType. Any difference between them must be handled inside func_n_true_26. Java
            // rejects duplicate case labels at compile time, so a code cannot be routed to two
            // handlers here.
            case "26-1":case "26-2":case "26-3":case "26-4":case "26-5":case "26-6":case "26-7":case "26-8":case 
                         "26-9":case "26-10":handled = this.func_n_true_26(id, nType, name, desc, json); break;
            case "27-1":handled = this.func_n_true_27_1(id, nType, name, desc, json); break;
            case "27-2":handled = this.func_n_true_27_2(id, nType, name, desc, json); break;
            case "27-3":handled = this.func_n_true_27_3(id, nType, name, desc, json); break;
            case "27-4":handled = this.func_n_true_27_4(id, nType, name, desc, json); break;
            case "27-5":handled = this.func_n_true_27_5(id, nType, name, desc, json); break;
            case "27-6":handled = this.func_n_true_27_6(id, nType, name, desc, json); break;
            case "27-7":handled = this.func_n_true_27_7(id, nType, name, desc, json); break;
            case "27-8":handled = this.func_n_true_27_8(id, nType, name, desc, json); break;
            case "27-9":handled = this.func_n_true_27_9(id, nType, name, desc, json); break;
            case "27-10":handled = this.func_n_true_27_10(id, nType, name, desc, json); break;
            case "27-11":handled = this.func_n_true_27_11(id, nType, name, desc, json); break;
            case "27-12":handled = this.func_n_true_27_12(id, nType, name, desc, json); break;
            case "27-13":handled = this.func_n_true_27_13(id, nType, name, desc, json); break;
            case "27-14":handled = this.func_n_true_27_14(id, nType, name, desc, json); break;
            case "28-1":handled = this.func_n_true_28_1(id, nType, name, desc, json); break;
            case "28-2":handled = this.func_n_true_28_2(id, nType, name, desc, json); break;
            case "28-3":handled = this.func_n_true_28_3(id, nType, name, desc, json); break;
            case "29-1":handled = this.func_n_true_29_1(id, nType, name, desc, json); break;
            case "29-2":handled = this.func_n_true_29_2(id, nType, name, desc, json); break;
            case "29-3":handled = this.func_n_true_29_3(id, nType, name, desc, json); break;
            case "29-4":handled = this.func_n_true_29_4(id, nType, name, desc, json); break;
            case "30-1":handled = this.func_n_true_30_1(id, nType, name, desc, json); break;
            case "30-2":handled = this.func_n_true_30_2(id, nType, name, desc, json); break;
            case "70-1":handled = this.func_n_true_70_1(id, nType, name, desc, json); break;
            case "70-2":handled = this.func_n_true_70_2(id, nType, name, desc, json); break;
            // This is the only code routed to a func_n_false_ handler. All other codes go to
            // func_n_true_ handlers. The method still returns whatever that handler returns.
            case "90-1":handled = this.func_n_false_90_1(id, nType, name, desc, json); break;
        }
        // This is the selected handler's result as is, or false when no case matched. A handler
        // that returns false looks the same to the caller as an unknown code.
        return handled;
    }

}
