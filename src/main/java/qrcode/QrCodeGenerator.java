/*
 * Encodes a string as a square black-and-white QR code bitmap with ZXing, and returns null if
 * anything fails.
 */
package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具
 */
public final class QrCodeGenerator {
    /**
     * 生成二维码
     * @param input 输入的字符串
     * @param widthAndHeight 二维码的宽高
     * @return 生成的二维码，失败时返回null
     */
    public static Bitmap createQrCode(String input,int widthAndHeight, Bitmap mBitmap) {
        Bitmap bitmap = null;
        // UTF-8 covers non-ASCII text, and level H is the strongest ZXing error correction, so the
        // code survives the most damage. A margin of 1 keeps a quiet zone one module wide.
        Map<EncodeHintType, Object> hits=new HashMap<>();
        hits.put(EncodeHintType.CHARACTER_SET,"utf-8");
        hits.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
        hits.put(EncodeHintType.MARGIN,1);

        try {
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(input, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hits);

            // Row-major ARGB buffer: row i, column ii sits at i * size + ii and is read as
            // matrix.get(x = ii, y = i). With size 200, row 3, column 5 is index 605.
            int[] pixel = new int[widthAndHeight * widthAndHeight];
            for (int i = 0; i < widthAndHeight; i++) {
                for (int ii = 0; ii < widthAndHeight; ii++) {
                    if(matrix.get(ii, i)){
                        pixel[i * widthAndHeight + ii] = 0xFF000000;
                    }else{
                        pixel[i * widthAndHeight + ii] = 0xFFFFFFFF;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixel, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
        } catch (Exception e) {
            // Any failure, including one from encoding, is logged and null is returned.
            LogUtil.warn(e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }
}
