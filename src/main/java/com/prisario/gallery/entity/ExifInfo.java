/*
 * Reads camera settings from an image file's EXIF tags into raw strings and turns them into
 * display text for a details page. fromPath fills the fields through the setters. The getters that
 * take a Context map coded values to string resources, and the others format numbers or pass raw
 * values through. The last block of getters only forwards to the formatting getters, so both sets
 * of names give the same text.
 */
package com.prisario.gallery.entity;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import app.resources.StringIds;

/**
 * Every field holds the raw attribute text returned by ExifInterface, or null when the tag is
 * absent or the file could not be read; formatting happens only in the getters.
 */
public class ExifInfo {

    /**
     * 镜头焦距
     */
    private String focalLength;

    /**
     * 光圈
     */
    private String fNumber;

    /**
     * ISO感光度
     */
    private String isoSpeed;

    /**
     * 白平衡
     */
    private String whiteBalance;

    /**
     * 闪光灯
     */
    private String flash;

    /**
     * 曝光时间
     */
    private String exposureTime;

    /**
     * 水平分辨率
     */
    private String xResolution;

    /**
     * 垂直分辨率
     */
    private String yResolution;

    /**
     * 图片分辨率单位
     */
    private String resolutionUnit;

    private String make;
    private String model;

    /**
     * Never throws on an unreadable file: the IOException is swallowed and a partly or wholly
     * empty object is returned, so callers must handle null fields rather than a failure.
     */
    public static ExifInfo fromPath(String pathname) {
        ExifInfo exifInfo = new ExifInfo();
        try {
            ExifInterface exif = new ExifInterface(pathname);
            exifInfo.setFocalLength(exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
            exifInfo.setFNumber(exif.getAttribute(ExifInterface.TAG_F_NUMBER));
            exifInfo.setIsoSpeed(exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
            exifInfo.setWhiteBalance(exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
            exifInfo.setFlash(exif.getAttribute(ExifInterface.TAG_FLASH));
            exifInfo.setExposureTime(exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
            exifInfo.setModel(exif.getAttribute(ExifInterface.TAG_MODEL));
            exifInfo.setMake(exif.getAttribute(ExifInterface.TAG_MAKE));
            // The three resolution tags are read only on API level 24 and above; on older devices
            // those fields stay null.
            if (Build.VERSION.SDK_INT >= 24) {
                exifInfo.setResolutionUnit(exif.getAttribute(ExifInterface.TAG_RESOLUTION_UNIT));
                exifInfo.setXResolution(exif.getAttribute(ExifInterface.TAG_X_RESOLUTION));
                exifInfo.setYResolution(exif.getAttribute(ExifInterface.TAG_Y_RESOLUTION));
            }
        } catch (IOException e) {
        }
        return exifInfo;
    }

    //光圈
    public String getFNumber() {
        return fNumber;
    }

    //快门
    public String getShutterSpeed() {
        // A missing exposure time yields null rather than text.
        if (exposureTime == null) {
            return exposureTime;
        }
        // The seconds value is inverted and rounded into a fraction, e.g. "0.008" gives 1/0.008 =
        // 125 and the text "1/125 s"; a non-numeric string throws NumberFormatException.
        return "1/" + Math.round(1 / Float.valueOf(exposureTime)) + " s";
    }

    public String getFlashDescription(Context context) {
        if (flash == null) {
            return flash;
        }
        // Only the codes 1, 9 and 25 map to the flash-on string; every other parsed value,
        // including 0, gives flash-off, and a non-integer string throws NumberFormatException.
        int intFlash = Integer.valueOf(flash);
        if (intFlash == 9 || intFlash == 1 || intFlash == 25) {
            return context.getResources().getString(StringIds.flashOn);
        } else {
            return context.getResources().getString(StringIds.flashOff);
        }
    }

    public String getFocalLengthText() {
        if (focalLength == null) {
            return focalLength;
        }
        // The tag is a rational "numerator/denominator" divided out as floats, e.g. "4500/1000"
        // gives 4.5 and the text "4.5mm".
        return Float.valueOf(focalLength.split("/")[0]) / Float.valueOf(focalLength.split("/")[1]) + "mm";
    }

    public String getIsoSpeed() {
        return isoSpeed;
    }

    public String getMakeAndModel() {
        // Null or empty parts are skipped, so both missing gives an empty string rather than null,
        // and make alone keeps its trailing space.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(make)) {
            stringBuilder.append(make).append(" ");
        }
        if (!TextUtils.isEmpty(model)) {
            stringBuilder.append(model);
        }
        return stringBuilder.toString();
    }

    public String getWhiteBalanceText(Context context) {
        if (whiteBalance == null) {
            return whiteBalance;
        }
        // Only the exact value "0" counts as automatic; any other non-null value is shown as
        // manual.
        if (whiteBalance.equals("0")) {
            return context.getResources().getString(StringIds.whiteBalanceAuto);
        } else {
            return context.getResources().getString(StringIds.whiteBalanceManual);
        }
    }

    public void setFNumber(String FNumber) {
        this.fNumber = FNumber;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public void setIsoSpeed(String isoSpeed) {
        this.isoSpeed = isoSpeed;
    }

    public void setResolutionUnit(String resolutionUnit) {
        this.resolutionUnit = resolutionUnit;
    }

    public void setXResolution(String xResolution) {
        this.xResolution = xResolution;
    }

    public void setYResolution(String yResolution) {
        this.yResolution = yResolution;
    }

    public void setWhiteBalance(String whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    // The row values under the names the details page reads.

    public String getModel() {
        // Returns make and model combined, not the raw model field.
        return getMakeAndModel();
    }

    /**
     * Returns the formatted millimetre text, not the raw rational.
     */
    public String getFocalLength() {
        return getFocalLengthText();
    }

    public String getAperture() {
        return getFNumber();
    }

    public String getIso() {
        return getIsoSpeed();
    }

    public String getWhiteBalance(Context context) {
        return getWhiteBalanceText(context);
    }

    public String getFlash(Context context) {
        return getFlashDescription(context);
    }

    /**
     * Returns the "1/N s" shutter text derived from the exposure time.
     */
    public String getExposure() {
        return getShutterSpeed();
    }
}
