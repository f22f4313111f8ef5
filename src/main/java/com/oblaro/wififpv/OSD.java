/*
 * Draws an on-screen display onto a camera frame and writes it out as a JPEG. The constructor
 * loads sizes, paints and the plane icon from resources. drawToJpeg turns the YUV frame into the
 * reusable bitmap, binds the canvas to it, and draws whatever SensorData fields hold values. That
 * covers the right-hand readouts, horizon, compass and home arrow. It then compresses the bitmap
 * to the stream.
 */
package com.oblaro.wififpv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.oblaro.wififpv.utils.AppSettings;
import com.oblaro.wififpv.utils.LowPassFilter;
import com.oblaro.wififpv.utils.SensorData;
import com.oblaro.wififpv.utils.YUVUtils;

import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

// class to add OSD data to the image
public class OSD {
	/**
	 * These statics are overwritten from resources by every constructor call, so all instances
	 * share the sizes of the latest one.
	 */
	static int textSizeSmall = 0;
	static int textSizeMedium = 0;
	static int textSizeBig = 0;
	static int HorizonCircleSize = 200;
	static int AngleIndicatorLenght = 10;
	static int AngleIndicatorLenghtLong = 20;

	/**
	 * Output size in pixels; fixes the bitmap size and the screen centre used by the horizon.
	 */
	int ww;
	int hh;
	Context context;

	/**
	 * Passed to the YUV conversion; the constructor sets it false and nothing here changes it.
	 */
	boolean needsRotate;
	private float Roll;
	private float Pitch;
	private float x1, x2, y1, y2;
	boolean saveToSD = false;
	long frameCounter=0;
	/**
	 * One ARGB bitmap reused for every frame: converted into, drawn on, then compressed.
	 */
	Bitmap bmp;

	Rect dim=new Rect();
	Paint	p,p1,p2,p3 ,p4,pgrid;
	float scaledDensity=0;
	float scale=1;
	NumberFormat format= new DecimalFormat("0.############################################################");

	LowPassFilter lowPassFilterPitch, lowPassFilterRoll;
	private Bitmap plane;
	/**
	 * Created without a bitmap; drawToJpeg binds bmp to it before any drawing.
	 */
	private Canvas drawingBoard;

	public OSD(int width, int height) {
		this.ww=width;
		this.hh=height;

		this.needsRotate = false;
		// Must be set before setColorsAndFonts, which reads all sizes and strings through it.
		context= WifiFpvApplication.getAppContext();

		bmp=Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
		drawingBoard=new Canvas();
		plane = BitmapFactory.decodeResource(context.getResources(), R.drawable.osd_plane);

		setColorsAndFonts();
	}


	/**
	 * Builds every Paint used by the drawing methods, so it has to run before the first
	 * drawToJpeg.
	 */
	private void setColorsAndFonts(){
		
		// With scale at 1 the text sizes equal the dimension resources.
		textSizeSmall = (int) (context.getResources().getDimensionPixelSize(R.dimen.textSizeSmall) * scale);
		textSizeMedium = (int) (context.getResources().getDimensionPixelSize(R.dimen.textSizeMedium) * scale);
		textSizeBig = (int) (context.getResources().getDimensionPixelSize(R.dimen.textSizeBig) * scale);
		HorizonCircleSize = context.getResources().getDimensionPixelSize(R.dimen.HorizonCircleSize);
		AngleIndicatorLenght = context.getResources().getDimensionPixelSize(R.dimen.AngleIndicatorLenght);
		AngleIndicatorLenghtLong = context.getResources().getDimensionPixelSize(R.dimen.AngleIndicatorLenghtLong);
		
		// Used below to turn dp-like lengths into pixels for strokes, dashes and the reticle.
		scaledDensity=context.getResources().getDisplayMetrics().scaledDensity;

		// Grid
		pgrid=new Paint();
		pgrid.setColor(0xFF00FF00);
		pgrid.setAntiAlias(true);
		pgrid.setStyle(Paint.Style.STROKE);
		// Width 0 gives a one-pixel hairline whatever the canvas scale.
		pgrid.setStrokeWidth(0);
		// setAlpha after setColor replaces the 0xFF alpha, here with 30 of 255.
		pgrid.setAlpha(30);

		// Labels
		p=new Paint();
		p.setColor(0xFF00ff00); //aarrggbb
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setTextSize(textSizeSmall);
		p2=new Paint();
		p2.setColor(0xFF00ff00);
		p2.setAntiAlias(true);
		p2.setStyle(Paint.Style.STROKE);
		p2.setTextSize(textSizeMedium);
		p4=new Paint();
		p4.setColor(0xFFffff00); //aarrggbb
		p4.setAntiAlias(true);
		p4.setStyle(Paint.Style.FILL);
		p4.setTextSize(textSizeSmall);
		p4.setAlpha(150);

		// Horizon
		p1=new Paint();
		p1.setColor(0xFF00ff00); //aarrggbb
		p1.setAntiAlias(true);
		p1.setStyle(Paint.Style.STROKE);
		p1.setStrokeWidth(2*scaledDensity);
		p1.setTextSize(textSizeSmall);
		p1.setAlpha(150);

		//roll lines
		p3=new Paint();
		p3.setColor(0xFF00ff00); //aarrggbb
		p3.setAntiAlias(true);
		p3.setStyle(Paint.Style.STROKE);
		p3.setStrokeWidth(2*scaledDensity);
		p3.setTextSize(textSizeSmall);
		// Dashes are 10 scaled units drawn and then 20 left blank, starting at phase 0.
		p3.setPathEffect(new DashPathEffect(new float[]{10*scaledDensity, 20*scaledDensity}, 0));
		p3.setAlpha(150);

		lowPassFilterPitch = new LowPassFilter(0.2f);
		lowPassFilterRoll = new LowPassFilter(0.2f);
	}


	// draw a compass on the bottom of the screen
	private void drawCompass(Canvas c, float x, float y, float wight, int step, int range, int value) {
		int i;
		
		// With step 10 and range 80, i starts 30 degrees before value; for heading 5 that is -25.
		i = value - range / 2 + step;		// start
		p.setTextSize(textSizeSmall);

		// xpoint runs from 10 to 70 and i rises by one each pass. With heading 5, i reaches -20 at
		// xpoint 15 and wraps to 340. Then 360 lands at xpoint 35 and is drawn as N, and 370 wraps
		// to 10.
		for (float xpoint = 0 + step; xpoint <= range - step; xpoint++) {
			// Only multiples of step get a tick and label; other values skip both the wrap and the
			// drawing.
			if (i % step == 0) {
				// wrap the angle; the counter continues from the wrapped value
				if (i > 360)
					i -= 360;
				else if (i < 0)
					i += 360;

				boolean isChar = false;
				String t;
				
				switch (i) {
				case 0:
				case 360:
					t = new String("N");
					break;
				case 90:
					t = new String("E");
					break;
				case 180:
					t = new String("S");
					break;
				case 270:
					t = new String("W");
					break;
				default:
					t = new String(String.valueOf(i / 10));		// send angles in tens 
					break;
				}
				
				// Cardinal points, including 360, get a longer tick starting 2 units below the
				// text instead of 5.
				if (i % 90 == 0)
					isChar = true;

				// Each label is centred on its tick by subtracting half its measured width; xpoint
				// maps linearly onto [x, x + wight].
				c.drawText(t, xpoint * wight / range + x - p.measureText(t) / 2, y, p);
				
				if(isChar)
					c.drawLine(x + xpoint * wight / range, y+2*scaledDensity, x + xpoint * wight / range, y + 10*scaledDensity,  p);
				else
					c.drawLine(x + xpoint * wight / range, y+5*scaledDensity, x + xpoint * wight / range, y + 10*scaledDensity,  p);
			}
			i++;
		}
	}

	// draw the plane with an arrow pointing to home
	private void drawHomeDirection(Canvas c, float x, float y) {
		// Subtracting pi/2 makes 0 degrees point up on screen, since canvas y grows downward.
		double beering = SensorData.bearingToHome * Math.PI / 180D - Math.PI / 2D;
		
		c.drawBitmap(plane, x - plane.getWidth() / 2, y - plane.getHeight() / 2, null);
		
		// The arrow runs from half the icon's size to its full size along the bearing. It is
		// scaled separately by width and height, so it follows an ellipse around the icon.
		c.drawLine(x +(float) (plane.getWidth() / 2 * Math.cos(beering)), y + (float) (plane.getHeight() / 2 * Math.sin(beering)),
				   x + (float) (plane.getWidth() * Math.cos(beering)), y + (float) (plane.getHeight() * Math.sin(beering)), p1);
	}

	public void drawToJpeg(int jpegQuality, byte[] frame, OutputStream outstr, int imgwdth, int imghgth){
		// The output depends only on ww and hh; imgwdth and imghgth are not read.
		YUVUtils.getBitmapImageFromYUV(frame, bmp, needsRotate);
		drawingBoard.setBitmap(bmp);
		
		// ll is the running baseline, starting at the bottom edge and moving up; rr is the right
		// edge for right-aligning text.
		int ll = hh;
		int rr = ww;

		// Each block draws the value first and its label one line above, so readouts stack upward
		// from the bottom right.
		ll -= textSizeSmall;
		drawingBoard.drawText(Integer.toString(SensorData.wifiRSSI), rr - p2.measureText(Integer.toString(SensorData.wifiRSSI)), ll, p2);
		ll -= textSizeMedium;
		drawingBoard.drawText(context.getString(R.string.RxRSSI), rr - p.measureText(context.getString(R.string.RxRSSI)), ll, p);

		// Float.MAX_VALUE marks a reading as absent, and its block is skipped without taking
		// space.
		if (SensorData.heading != Float.MAX_VALUE) {
			ll -= textSizeSmall;
			drawingBoard.drawText(Integer.toString((int) SensorData.heading), rr - p2.measureText(Integer.toString((int) SensorData.heading)), ll, p2);
			ll -= textSizeMedium;
			drawingBoard.drawText(context.getString(R.string.Heading), rr - p.measureText(context.getString(R.string.Heading)), ll, p);
			}

		// A negative satellite count means none is known.
		if (SensorData.satNum >= 0) {
			ll -= textSizeSmall;
			drawingBoard.drawText(String.format("%d", SensorData.satNum), rr - p2.measureText(String.format("%d", SensorData.satNum)), ll, p2);
			ll -= textSizeMedium;
			drawingBoard.drawText(context.getString(R.string.Satellites), rr - p.measureText(context.getString(R.string.Satellites)), ll, p);
		}

		if (SensorData.gpsAltitude != Float.MAX_VALUE) {
			ll -= textSizeSmall;
			drawingBoard.drawText(String.format("%.1f", SensorData.gpsAltitude), rr - p2.measureText(String.format("%.1f", SensorData.gpsAltitude)), ll, p2);
			ll -= textSizeMedium;
			drawingBoard.drawText(context.getString(R.string.GPS_altitude), rr - p.measureText(context.getString(R.string.GPS_altitude)), ll, p);
		}

		if (SensorData.distanceToHome != Float.MAX_VALUE && SensorData.distanceToHome != Float.MAX_VALUE) {
			ll -= textSizeSmall;
			drawingBoard.drawText(String.format("%.1f", SensorData.distanceToHome), rr - p2.measureText(String.format("%.1f", SensorData.distanceToHome)), ll, p2);
			ll -= textSizeMedium;
			drawingBoard.drawText(context.getString(R.string.GPS_distanceToHome), rr - p.measureText(context.getString(R.string.GPS_distanceToHome)), ll, p);
		}

		if (SensorData.speed != Float.MAX_VALUE) {
			String unit = "(" + AppSettings.getSpeedUnit() + ")";
			ll -= textSizeSmall;
			drawingBoard.drawText(String.format("%.2f", SensorData.speed), rr - p2.measureText(String.format("%.2f", SensorData.speed)), ll, p2);
			ll -= textSizeMedium;
			drawingBoard.drawText(context.getString(R.string.GPS_speed) + unit, rr - p.measureText(context.getString(R.string.GPS_speed) + unit), ll, p);
		}

		if (SensorData.roll != Float.MAX_VALUE) //maybe pitch  != MAX_VALUE not needed
		{
			// Pitch is read here too, unchecked, on the strength of the roll check.
			Roll = SensorData.roll;
			Pitch = SensorData.pitch;

			//lets compute the two points passing through the center which just covers the diagonal of the screen
			x1= (float)(HorizonCircleSize * Math.sin((-Roll-90)*Math.PI/180)) + (ww)/2;
			// Points at 90 and 270 degrees past the roll angle are opposite, so the line passes
			// through the centre. At roll 0 they are centre minus and plus HorizonCircleSize on
			// one row. The whole line shifts up by Pitch*100/35 pixels, so 35 degrees moves it
			// 100.
			y1= (float)(HorizonCircleSize * Math.cos((-Roll-90)*Math.PI/180) + (hh)/2) - Pitch/35*200/2;

			x2= (float)(HorizonCircleSize * Math.sin( (-Roll-270)*Math.PI/180)) + (ww)/2;
			y2= (float)(HorizonCircleSize * Math.cos((-Roll-270)*Math.PI/180) + (hh)/2)- Pitch/35*200/2;
			drawingBoard.drawLine(x1, y1, x2, y2, p1);

			// At roll 0 the 45 and 315 degree points sit about 0.707 of the radius below centre.
			// That gives a dashed chord parallel to the horizon.
			x1= (float)(HorizonCircleSize * Math.sin( (-Roll-45)*Math.PI/180)) + (ww)/2;
			y1= (float)(HorizonCircleSize * Math.cos((-Roll-45)*Math.PI/180) + (hh)/2) - Pitch/35*200/2;
			x2= (float)(HorizonCircleSize * Math.sin( (-Roll-315)*Math.PI/180)) + (ww)/2;
			y2= (float)(HorizonCircleSize * Math.cos((-Roll-315)*Math.PI/180) + (hh)/2)- Pitch/35*200/2;
			drawingBoard.drawLine(x1, y1, x2, y2, p3);

			// The 135 and 225 degree points give the matching dashed chord above centre.
			x1= (float)(HorizonCircleSize * Math.sin( (-Roll-135)*Math.PI/180)) + (ww)/2;
			y1= (float)(HorizonCircleSize * Math.cos((-Roll-135)*Math.PI/180) + (hh)/2) - Pitch/35*200/2;
			x2=(float)(HorizonCircleSize * Math.sin( (-Roll-225)*Math.PI/180)) + (ww)/2;
			y2= (float)(HorizonCircleSize * Math.cos((-Roll-225)*Math.PI/180) + (hh)/2)- Pitch/35*200/2;
			drawingBoard.drawLine(x1, y1, x2, y2, p3);

			// The fixed reticle at the screen centre stays still while the horizon moves around
			// it.
			drawingBoard.drawCircle(ww/2, hh/2, 5*scaledDensity, p1);
			drawingBoard.drawLine(ww/2, hh/2 - 5*scaledDensity, ww/2, hh/2 - 15*scaledDensity, p1);
			drawingBoard.drawLine(ww/2 - 5*scaledDensity, hh/2, ww/2 - 15*scaledDensity, hh/2, p1);
			drawingBoard.drawLine(ww/2 + 5*scaledDensity, hh/2, ww/2 + 15*scaledDensity, hh/2, p1);
		}

		// The compass spans the middle half of the width, showing 80 degrees around the heading.
		if (SensorData.heading != Float.MAX_VALUE)
			drawCompass(drawingBoard, ww/4, hh - 12*scaledDensity, ww/2, 10, 80, (int) SensorData.heading);

		// The home arrow is drawn only once home is more than 10 units away, in the top right
		// corner.
		if (SensorData.bearingToHome != Float.MAX_VALUE && SensorData.distanceToHome > 10) 
			drawHomeDirection(drawingBoard, ww - plane.getWidth(), plane.getHeight());
		
		// The quality is passed straight to Bitmap.compress.
		bmp.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstr);
	}
}
