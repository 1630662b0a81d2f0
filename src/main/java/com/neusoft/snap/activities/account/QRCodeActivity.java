/*
 * Shows the user's name and a 480x480 QR bitmap that encode builds from "QRCard," plus the user
 * id. Without a PersonalInfoVO extra the screen closes at once.
 */
package com.neusoft.snap.activities.account;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.vo.PersonalInfoVO;

/**
 * 我的二维码: a QR image of the user's card, "QRCard,&lt;userId&gt;", which the work tab's scanner
 * opens as the contact card. Extra: QR_CODE_PERSONAL_INFO (PersonalInfoVO).
 */
public class QRCodeActivity extends NmafFragmentActivity {
    private static final int SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("我的二维码");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PersonalInfoVO info = (PersonalInfoVO) getIntent().getSerializableExtra("QR_CODE_PERSONAL_INFO");
        if (info == null) {
            finish();
            // finish does not stop onCreate, so the return is needed; without it a null info would
            // be dereferenced.
            return;
        }
        ((TextView) findViewById(R.id.qr_code_name)).setText(info.getUserName());
        try {
            ((ImageView) findViewById(R.id.qr_code_image)).setImageBitmap(
                    encode("QRCard," + info.getUserId()));
        } catch (WriterException e) {
            // On an encode failure the image stays empty while the name still shows.
            e.printStackTrace();
        }
    }

    /**
     * Package-private and static, so other classes in this package can encode text without the
     * activity.
     */
    static Bitmap encode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // get takes the column and then the row, while the array is row-major: x=3, y=2
                // lands at 2*480+3 = 963.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // 480*480 = 230400 opaque black or white ints become one ARGB_8888 bitmap.
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}
