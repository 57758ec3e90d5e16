package unnamed;

import android.content.Intent;

/**
 * Hands the result of a third-party sign-in screen back to the sign-in that started it. No
 * third-party sign-in SDK is available, so no sign-in is ever waiting for a result.
 */
public class ThirdPartyAuthHelper {

    private static final ThirdPartyAuthHelper INSTANCE = new ThirdPartyAuthHelper();

    public static ThirdPartyAuthHelper getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
