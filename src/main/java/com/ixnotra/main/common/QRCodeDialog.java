/*
 * Builds a JSON-like string from the record type and id in the arguments, encodes it with ZXing
 * into a 500-pixel QR bitmap and shows it under the name. Dismissing posts a QrCodeDismiss event
 * on the default EventBus, which is how listeners learn the dialog closed.
 */
package com.ixnotra.main.common;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnotra.R;
import com.ixnotra.util.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示记录二维码的Dialog，参数 "data" 记录id，"type" 记录类型，"name" 名称；
 * 调用方在 show() 之后才 setArguments，所以在创建界面时读取参数。关闭时通知列表刷新。
 */
public class QRCodeDialog extends DialogFragment {
    private static final int QR_SIZE = 500;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_qr_code, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        tvName.setText(bundle.getString("name"));
        //二维码内容：记录类型与记录id
        ivQrCode.setImageBitmap(createQRCode("{\"type\":" + bundle.getString("type") + ",\"data\":" + bundle.getString("data") + "}"));
        return view;
    }

    private Bitmap createQRCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Dark modules become black and light ones white, written row by row into one
                    // flat array at y * QR_SIZE + x.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 has no alpha, which black and white pixels do not need, and uses half the
            // memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
            return bitmap;
        } catch (WriterException e) {
            // On an encoding error the image view is given null and shows no code.
            return null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted after super so the event follows the dialog's own dismissal.
        EventBus.getDefault().post(new EventMessage.QrCodeDismiss(true));
    }
}
