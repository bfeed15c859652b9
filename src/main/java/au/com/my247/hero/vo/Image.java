package au.com.my247.hero.vo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Value object for an image attached to a deal or a place logo, kept as encoded bytes.
 */
public class Image {
    /* unique ID for the image */
    public static String PARAM_imageID = "imageID";
    /* load the image for this dealid */
    public static String PARAM_dealID = "dealID";
    /* load the image for this place logo */
    public static String PARAM_dealPlaceLogo = "dealPlaceLogo";
    /* load the image for this place ID */
    public static String PARAM_dealPlaceID = "dealPlaceID";
    /* the actual image */
    public static String PARAM_image = "image";
    /* unique ID for the image */
    private int imageID;
    /* load the image for this dealid */
    private String dealID;
    /* load the image for this place logo */
    private String dealPlaceLogo;
    /* load the image for this place ID */
    private String dealPlaceID;
    /* the actual image */
    private byte[] image;

    public Image(){
    }
    public Image(Image aImage){
        this.imageID = aImage.getimageID();
        this.dealID = aImage.getdealID();
        this.dealPlaceLogo = aImage.getdealPlaceLogo();
        this.dealPlaceID = aImage.getdealPlaceID();
        // The copy shares the same byte array, so changing it through one object shows in the
        // other.
        this.image = aImage.getimage();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("Image[");
        sb.append("imageID=");
        sb.append(getimageIDStr());
        sb.append(", dealID=");
        sb.append(getdealIDStr());
        sb.append(", dealPlaceLogo=");
        sb.append(getdealPlaceLogoStr());
        sb.append(", dealPlaceID=");
        sb.append(getdealPlaceIDStr());
        sb.append(", image=");
        sb.append(getimageStr());
        sb.append("]");
        return sb.toString();
    }

    /**
     * @return the Name Value Pairs of this image.
     */
    public List<NameValuePair> getNameValuePair(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair(PARAM_imageID, this.getimageIDStr()));
        nvps.add(new BasicNameValuePair(PARAM_dealID, this.getdealIDStr()));
        nvps.add(new BasicNameValuePair(PARAM_dealPlaceLogo, this.getdealPlaceLogoStr()));
        nvps.add(new BasicNameValuePair(PARAM_dealPlaceID, this.getdealPlaceIDStr()));
        // The image parameter never carries the bytes; it always holds the fixed placeholder text
        // from getimageStr().
        nvps.add(new BasicNameValuePair(PARAM_image, this.getimageStr()));
        return nvps;
    }

    /**
     * @return String value of field imageID
     */
    public String getimageIDStr() {
        return Integer.toString(imageID);
    }

    /**
     * @return String value of field dealID
     */
    public String getdealIDStr() {
        String aStr = "";
        if (dealID != null) {
            aStr = dealID.trim();
        }
        return aStr;
    }

    /**
     * @return String value of field dealPlaceLogo
     */
    public String getdealPlaceLogoStr() {
        String aStr = "";
        if (dealPlaceLogo != null) {
            aStr = dealPlaceLogo.trim();
        }
        return aStr;
    }

    /**
     * @return String value of field dealPlaceID
     */
    public String getdealPlaceIDStr() {
        String aStr = "";
        if (dealPlaceID != null) {
            aStr = dealPlaceID.trim();
        }
        return aStr;
    }

    /**
     * @return String value of field image
     */
    public String getimageStr() {
        return "image {byte[]}";
    }

    public void setimageID(String aimageIDStr) {
        imageID = 0;
        try {
            // A null or non-numeric string leaves imageID as 0.
            imageID = Integer.parseInt(aimageIDStr);
        } catch (Exception e){
            imageID = 0;
        }
    }
    public void setimageID(int aimageID) {
        this.imageID = aimageID;
    }

    /**
     * @see #getimageID()
     * @return the int value assigned to the field - imageID.
     */
    public int getimageID() {
        return this.imageID;
    }

    public void setdealID(String adealID) {
        this.dealID = adealID;
    }

    /**
     * @see #getdealID()
     * @return the String value assigned to the field - dealID.
     */
    public String getdealID() {
        return this.dealID;
    }

    public void setdealPlaceLogo(String adealPlaceLogo) {
        this.dealPlaceLogo = adealPlaceLogo;
    }

    /**
     * @see #getdealPlaceLogo()
     * @return the String value assigned to the field - dealPlaceLogo.
     */
    public String getdealPlaceLogo() {
        return this.dealPlaceLogo;
    }

    public void setdealPlaceID(String adealPlaceID) {
        this.dealPlaceID = adealPlaceID;
    }

    /**
     * @see #getdealPlaceID()
     * @return the String value assigned to the field - dealPlaceID.
     */
    public String getdealPlaceID() {
        return this.dealPlaceID;
    }

    public void setimage(Bitmap bm) {
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	// PNG is lossless, so Android ignores the quality argument of 0. A null bitmap throws
    	// here.
    	bm.compress(Bitmap.CompressFormat.PNG, 0, bos);
    	this.image = bos.toByteArray();
    }

    public void setimage(byte[] aimage) {
        this.image = aimage;
    }
    /**
     * @see #getimage()
     * @return the byte array assigned to the field - image.
     */
    public byte[] getimage() {
        return this.image;
    }

    public boolean hasImage() {
        boolean imageOk = false;
        if (this.image != null && this.image.length>0){
            try {
            	// Decodes the whole array just to validate it, then discards the result. Data that
            	// cannot be decoded yields null and reports false.
            	Bitmap bm = BitmapFactory.decodeByteArray(this.image, 0, this.image.length);
            	if (bm!=null){
            		imageOk = true;
            	}
            } catch (Exception e) {}
        }
        return imageOk;
    }

    public Bitmap getImageBitmap() {
    	Bitmap bm = null;
        // Arrays of 300,000 bytes or more return null even when valid. The limit is on encoded
        // size, not pixel size. A valid image is decoded twice: once inside hasImage() and again
        // here.
        if (this.hasImage() && this.image.length < 300000) {
            try {
            	bm = BitmapFactory.decodeByteArray(this.image, 0, this.image.length);
            } catch (Exception e) {}
        }
        return bm;
    }
}
