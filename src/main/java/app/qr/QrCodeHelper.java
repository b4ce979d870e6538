package app.qr;

import android.graphics.Bitmap;

import com.norbenia.projectframe.utils.ResultUtils;

import org.json.JSONException;
import org.json.JSONObject;

import device.model.ApiResponse;
import net.NetRequestHelper;
import net.NetworkManager;
import qrcode.QrCodeGenerator;

/**
 * Makes the Wi-Fi QR code that a camera reads to join the user's network: the device server
 * (NetworkManager, its base URL set by the caller) gives the cipher for the user's token, and the
 * code holds JSON {"w": Wi-Fi name, "p": password, "t": cipher, "l": language (0 Chinese, 1
 * other)}, the same fields the hotspot set-up sends. The callback gets the Bitmap, or the failure.
 */
public class QrCodeHelper {
    private static final QrCodeHelper INSTANCE = new QrCodeHelper();

    public static QrCodeHelper getInstance() {
        return INSTANCE;
    }

    public void generateQrCode(String ssid, String password, String token, int width, int lang, NetRequestHelper.ResultCallback<Object> callback) {
        NetworkManager.getInstance().setAuthorization(token);
        NetworkManager.getInstance().execute(new NetRequestHelper.ResultCallback<ApiResponse>() {
            @Override
            public void Fail(int code, String message) {
                callback.Fail(code, message);
            }

            @Override
            public void Success(ApiResponse response) {
                String cipher = ResultUtils.getStringFromResult(response.getResultMap(), "cipher");
                Bitmap bitmap = null;
                try {
                    JSONObject content = new JSONObject();
                    content.put("w", ssid);
                    content.put("p", password);
                    content.put("t", cipher);
                    content.put("l", String.valueOf(lang));
                    bitmap = QrCodeGenerator.createQrCode(content.toString(), width, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    callback.Fail(2, "QR code not made");
                } else {
                    callback.Success(bitmap);
                }
            }
        });
    }
}
