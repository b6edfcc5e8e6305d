/*
 * Lets the user dress a male or female body, tint the body with a saved skin colour, shift the
 * outfit's hue, and then snapshot the result for a save screen. onCreate chooses the body bitmap,
 * a rectangle string and two parallel outfit lists from GenderActivity.isFemale. It then waits for
 * the body layout to be measured before starting NewTaskforImageDownload. That task scales the
 * body in the background, then sizes the layers to the shown image and places one
 * CustomFrameLayoutFrame per rectangle. The views, bitmaps and measured sizes live in fields that
 * the listeners and both tasks read and write. gotoNext copies the finished layout into
 * TransferUtilPhoto.bitmap2 before SaveActivity opens.
 */
package com.solterex.makeremoji;

import Effects.Effects_2;

import adapter.ColorSelectorAdapter;
import adapter.HLVAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fragment.CustomFrameLayoutFrame;

import helper.ColorFilter;
import com.zalberen.avatarmaker.subCategory.Coordinates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OutFitActivity extends Activity {
	
	AdView adView;
	
	private ColorSelectorAdapter colorList;
	private ImageView defaultView;
	private RelativeLayout mContainer;
	
	/**
	 * Index of the last tapped grid item; the seek bar reloads alImage at this index. Its default
	 * of 0 matches the first outfit shown in onCreate.
	 */
	private int progress;
	/**
	 * alImage holds full outfit drawables and TalImage the grid thumbnails; a grid position
	 * indexes alImage directly, so both lists must keep the same length and order.
	 */
	private ArrayList<Integer> alImage,TalImage;
	private ImageView outfitView;
	private GridView hlv;
	private HLVAdapter hlvAdapter;
	
	private SeekBar seekBar;
		 ImageView ivFrame, ivFrameCopy;
		    boolean ratio = true;
		    List<String> list;
		    RelativeLayout body,PhotoLayout;
		    private Bitmap bmbody;
		    /**
		     * Size of the unscaled body bitmap, recorded in doInBackground and read again in
		     * onPostExecute to turn original rectangle coordinates into on-screen ones.
		     */
		    float previousBitmapWidth;
		    float previousBitmapHeight;
		    /**
		     * Measured size of the body layout, written by the pre-draw listeners and read by
		     * doInBackground to pick the scale factor.
		     */
		    public int viewHeight;
		    public int viewWidth;
		    /**
		     * bmp is the decoded unscaled body; frame_bitmap starts as that bitmap and is replaced
		     * by its scaled version; currentOrgnBmp is a mutable copy of the scaled one.
		     */
		    Bitmap frame_bitmap, currentOrgnBmp ,bmp;
		
		        /**
		         * Index into colorList.array for the skin colour, read from the "Bodycolor"
		         * preferences under "key" and defaulting to 0.
		         */
		        private int pos;
				
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.outfit);
	     
	     adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		    
		     SharedPreferences pref =getSharedPreferences("Bodycolor", MODE_PRIVATE);
				pos = pref.getInt("key", 0);
	     
	     
	     seekBar = (SeekBar) findViewById(R.id.seekBar);
	     
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					Bitmap bmp;
					
					// Decoding from the resource on each release applies the hue to the original
					// art, so repeated drags do not stack shifts; for example a progress of 180
					// passes a shift of 0.
					bmp = BitmapFactory.decodeResource(getResources(), alImage.get(progress));
					
					// seek bar range is shifted so that its middle means no hue change
					outfitView.setImageBitmap(ColorFilter.gethueBitmap(bmp, seekBar.getProgress() - 180));
	
					outfitView.invalidate();
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
				}
			});
			
			mContainer = (RelativeLayout)findViewById(R.id.mContainer);
		
			outfitView= (ImageView)findViewById(R.id.lowerpart);
			ivFrame = (ImageView)findViewById(R.id.ivFrame);
			ivFrameCopy = (ImageView)findViewById(R.id.ivFrameCopy);
			PhotoLayout=(RelativeLayout)findViewById(R.id.PhotoLayout);
			body = (RelativeLayout) findViewById(R.id.baseLayout);
			
			
			 ratio = true;
			String coordinate;
		// Female bodies get 39 outfits and male bodies 58, each with its own rectangle string. bmp
		// must be set before bodycolor runs, since bodycolor reads its pixels.
		if (GenderActivity.isFemale){
			bmp= BitmapFactory.decodeResource(getResources(), R.drawable.bodyg2);
			
			coordinate="153:154:348:355";
				bodycolor();
				
				
			
			// The first outfit is shown up front, matching the default progress of 0.
			outfitView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fcloth1));
			outfitView.bringToFront();
			
			alImage = new ArrayList<Integer>(Arrays.asList(R.drawable.fcloth1,R.drawable.fcloth2,R.drawable.fcloth3,R.drawable.fcloth4,R.drawable.fcloth5,
					R.drawable.fcloth6,R.drawable.fcloth7,R.drawable.fcloth8,R.drawable.fcloth9,
					R.drawable.fcloth10,R.drawable.fcloth11,R.drawable.fcloth12,R.drawable.fcloth13,R.drawable.fcloth14,R.drawable.fcloth15,
					R.drawable.fcloth16,R.drawable.fcloth17,R.drawable.fcloth18,R.drawable.fcloth19,R.drawable.fcloth20,R.drawable.fcloth21,
					R.drawable.fcloth22,R.drawable.fcloth23,R.drawable.fcloth24,R.drawable.fcloth25,R.drawable.fcloth26,R.drawable.fcloth27,
					R.drawable.fcloth28,R.drawable.fcloth29,R.drawable.fcloth30,R.drawable.fcloth31,
					R.drawable.fcloth32,R.drawable.fcloth33,R.drawable.fcloth34,R.drawable.fcloth35,R.drawable.fcloth36,R.drawable.fcloth37,
					R.drawable.fcloth38,R.drawable.fcloth39));
			
			 TalImage= new ArrayList<Integer>(Arrays.asList(R.drawable.fcloth1t,R.drawable.fcloth2t,R.drawable.fcloth3t,R.drawable.fcloth4t,R.drawable.fcloth5t,
					 R.drawable.fcloth6t,R.drawable.fcloth7t,R.drawable.fcloth8t,R.drawable.fcloth9t,
					 R.drawable.fcloth10t,R.drawable.fcloth11t,R.drawable.fcloth12t,R.drawable.fcloth13t,R.drawable.fcloth14t,R.drawable.fcloth15t,
					 R.drawable.fcloth16t,R.drawable.fcloth17t,R.drawable.fcloth18t,R.drawable.fcloth19t,R.drawable.fcloth20t,R.drawable.fcloth21t,
					 R.drawable.fcloth22t,R.drawable.fcloth23t,R.drawable.fcloth24t,R.drawable.fcloth25t,R.drawable.fcloth26t,R.drawable.fcloth27t,
					 R.drawable.fcloth28t,R.drawable.fcloth29t,R.drawable.fcloth30t,R.drawable.fcloth31t,R.drawable.fcloth32t,
					 R.drawable.fcloth33t,R.drawable.fcloth34t,R.drawable.fcloth35t,R.drawable.fcloth36t,R.drawable.fcloth37t,
					 R.drawable.fcloth38t,R.drawable.fcloth39t));
			
			
			
		}else{
			
			bmp= BitmapFactory.decodeResource(getResources(), R.drawable.mbody);
			coordinate = "133:148:334:347";
			
			bodycolor();
			
			
			outfitView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cloth1));
			outfitView.bringToFront();
			
			alImage = new ArrayList<Integer>(Arrays.asList(R.drawable.cloth1,R.drawable.cloth2,R.drawable.cloth3,R.drawable.cloth4,R.drawable.cloth5,
					R.drawable.cloth6,R.drawable.cloth7,R.drawable.cloth8,R.drawable.cloth9,
					R.drawable.cloth10,R.drawable.cloth11,R.drawable.cloth12,R.drawable.cloth13,R.drawable.cloth14,R.drawable.cloth15,
					R.drawable.cloth16,R.drawable.cloth17,R.drawable.cloth18,R.drawable.cloth19,R.drawable.cloth20,R.drawable.cloth21,
					R.drawable.cloth22,R.drawable.cloth23,R.drawable.cloth24,R.drawable.cloth25,R.drawable.cloth26,R.drawable.cloth27,
					R.drawable.cloth28,R.drawable.cloth29,R.drawable.cloth30,R.drawable.cloth31,
					R.drawable.cloth32,R.drawable.cloth33,R.drawable.cloth34,R.drawable.cloth35,R.drawable.cloth36,R.drawable.cloth37,
					R.drawable.cloth38,R.drawable.cloth39,R.drawable.cloth40,R.drawable.cloth41,R.drawable.cloth42,
					R.drawable.cloth43,R.drawable.cloth44,R.drawable.cloth45,R.drawable.cloth46,R.drawable.cloth47,
					R.drawable.cloth48,R.drawable.cloth49,R.drawable.cloth50,R.drawable.cloth51,R.drawable.cloth52,
					R.drawable.cloth53,R.drawable.cloth54,R.drawable.cloth55,R.drawable.cloth56,R.drawable.cloth57,
					R.drawable.cloth58));
			
			 TalImage= new ArrayList<Integer>(Arrays.asList(R.drawable.cloth1t,R.drawable.cloth2t,R.drawable.cloth3t,R.drawable.cloth4t,R.drawable.cloth5t,
					 R.drawable.cloth6t,R.drawable.cloth7t,R.drawable.cloth8t,R.drawable.cloth9t,
					 R.drawable.cloth10t,R.drawable.cloth11t,R.drawable.cloth12t,R.drawable.cloth13t,R.drawable.cloth14t,R.drawable.cloth15t,
					 R.drawable.cloth16t,R.drawable.cloth17t,R.drawable.cloth18t,R.drawable.cloth19t,R.drawable.cloth20t,R.drawable.cloth21t,
					 R.drawable.cloth22t,R.drawable.cloth23t,R.drawable.cloth24t,R.drawable.cloth25t,R.drawable.cloth26t,R.drawable.cloth27t,
					 R.drawable.cloth28t,R.drawable.cloth29t,R.drawable.cloth30t,R.drawable.cloth31t,R.drawable.cloth32t,
					 R.drawable.cloth33t,R.drawable.cloth34t,R.drawable.cloth35t,R.drawable.cloth36t,R.drawable.cloth37t,
					 R.drawable.cloth38t,R.drawable.cloth39t,R.drawable.cloth40t,R.drawable.cloth41t,R.drawable.cloth42t,
					 R.drawable.cloth43t,R.drawable.cloth44t,R.drawable.cloth45t,R.drawable.cloth46t,R.drawable.cloth47t,
					 R.drawable.cloth48t,R.drawable.cloth49t,R.drawable.cloth50t,R.drawable.cloth51t,R.drawable.cloth52t,
					 R.drawable.cloth53t,R.drawable.cloth54t,R.drawable.cloth55t,R.drawable.cloth56t,R.drawable.cloth57t,
					 R.drawable.cloth58t));
			
		}
        // Measured sizes are 0 until layout has run, so the task starts only from the first
        // pre-draw. The listener removes itself, so the task runs once.
        body.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				 body.getViewTreeObserver().removeOnPreDrawListener(this);
	                viewWidth = body.getMeasuredWidth();
	                viewHeight = body.getMeasuredHeight();

	                new NewTaskforImageDownload(bmp, coordinate).execute();
				return true;
			}
		});
        
		hlv = (GridView)findViewById(R.id.hlv);
		// The grid shows the thumbnails, while taps load the matching full outfit from alImage.
		hlvAdapter = new HLVAdapter(this, TalImage);
		hlv.setAdapter(hlvAdapter);
	
		hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Recording the position lets later seek bar moves recolour this outfit; the seek
				// bar is made visible only once an outfit has been tapped.
				progress = position;
				seekBar.setVisibility(View.VISIBLE);
				outfitView.setImageBitmap(BitmapFactory.decodeResource(getResources(),  alImage.get(position)));
				
			}
		});
		
	}
	
	 /**
	  * Splits the string into rectangles and each rectangle into four floats, multiplying x by
	  * scaleX and y by scaleY. For example "153:154:348:355" at scale 2 gives X0=306, Y0=308,
	  * X1=696, Y1=710. A rectangle with fewer than four parts throws IndexOutOfBoundsException. An
	  * empty string throws NumberFormatException, because it splits into one empty part. The
	  * result is also stored in the list field.
	  */
	 ArrayList<Coordinates> findDimensionListFrontImage(float scaleX, float scaleY, String cord) {

	        ArrayList<Coordinates> cordinates = new ArrayList<Coordinates>();
	        cordinates.clear();
	        
	        // each rectangle is "x0:y0:x1:y1", rectangles are separated by commas
	        list= Arrays.asList(cord.split(","));
	       
	       for(int i=0 ; i<list.size() ;i++)
	       {
	    	   List<String> arrays = Arrays.asList(list.get(i).split(":"));
	    	   Log.i("arrays", list.get(i));
	    	   Coordinates object =new Coordinates();
	    	        object.X0 = Float.parseFloat(arrays.get(0)) * scaleX;
	 	            object.Y0 = Float.parseFloat(arrays.get(1)) * scaleY;
	 	            object.X1 = Float.parseFloat(arrays.get(2)) * scaleX;
	 	            object.Y1 = Float.parseFloat(arrays.get(3)) * scaleY;
	 	           cordinates.add(object);
	    	   
	       }
	       
	       return cordinates;
	    }
	/**
	 * The ad view follows the activity lifecycle, resuming, pausing and being destroyed with it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Copies every pixel of bmp into an array of width times height ints. It multiplies them by
	 * the RGB of the colour at pos using Effects_2.applyMultiply, rebuilds an ARGB_8888 bitmap of
	 * the same size and shows it in ivFrame. Because it reads bmp, the result has the unscaled
	 * size; ivFrameCopy is left untouched.
	 */
	private void bodycolor() {
		Bitmap fireImageColor = bmp;
		int[] fireImageColorpixels = new int[fireImageColor.getWidth()
				* fireImageColor.getHeight()];
		fireImageColor.getPixels(fireImageColorpixels, 0,
				fireImageColor.getWidth(), 0, 0, fireImageColor.getWidth(),
				fireImageColor.getHeight());
		Log.d("bitmap pixel", ""+fireImageColorpixels);
	    colorList = new ColorSelectorAdapter(this);
		
	    // tint the body with the saved skin colour
	    fireImageColor = Bitmap
				.createBitmap(Effects_2.applyMultiply(colorList.hex2Rgb(colorList.array[pos])[0],
						colorList.hex2Rgb(colorList.array[pos])[1],colorList.hex2Rgb(colorList.array[pos])[2],
						fireImageColorpixels), fireImageColor.getWidth(),
						fireImageColor.getHeight(), Bitmap.Config.ARGB_8888);     

	
	    ivFrame.setImageBitmap(fireImageColor);
		ivFrame.invalidate();

	}
	 /**
	  * Scales the body bitmap to the measured body layout off the main thread, then builds the
	  * rectangle overlays on the main thread. The constructor writes the bitmap into the outer
	  * frame_bitmap field rather than a task field.
	  */
	 class NewTaskforImageDownload extends AsyncTask<String, Void, Void> {

	        ArrayList<Coordinates> allCoordinatesLists = new ArrayList<Coordinates>();
            String coordinates = null;
            
            float[] dimension;
	        int resourceId = 0;

	        public NewTaskforImageDownload(Bitmap bitmap, String cord) {
	            allCoordinatesLists.clear();

	            frame_bitmap = bitmap;
	            coordinates = cord;
	        }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	           
	            // Registers one more self-removing listener that refreshes viewWidth and
	            // viewHeight on the next draw. doInBackground relies on the values the onCreate
	            // listener already stored.
	            body.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					
					@Override
					public boolean onPreDraw() {
						body.getViewTreeObserver().removeOnPreDrawListener(this);
		                viewWidth = body.getMeasuredWidth();
		                viewHeight = body.getMeasuredHeight();
		                
						return true;
					}
				});
	                }


	        @Override
	        protected Void doInBackground(String... urls) {
	        	
	            if (frame_bitmap == null) {
	                frame_bitmap = BitmapFactory.decodeResource(
	                        getResources(), resourceId);
	            }

	            if (ratio) {
	                previousBitmapWidth = frame_bitmap.getWidth();
	                previousBitmapHeight = frame_bitmap.getHeight();

	            } else {
	                previousBitmapWidth = frame_bitmap.getWidth();
	                previousBitmapHeight = frame_bitmap.getHeight();
	            }

	            // For example, a 720x960 body and a 360x400 bitmap give scaleX 2.0 and scaleY 2.4.
	            // The larger factor, 2.4, is used for both axes, yielding 864x960, so the image
	            // covers the layout without distortion.
	            float scaleX = viewWidth / previousBitmapWidth;
	            float scaleY = viewHeight / previousBitmapHeight;

	            Matrix m = new Matrix();

	            // scale uniformly by the larger factor
	            if (scaleX > scaleY) {
	                m.setScale(scaleX, scaleX);
	                frame_bitmap = Bitmap.createBitmap(frame_bitmap, 0, 0, frame_bitmap.getWidth(), frame_bitmap.getHeight(),
	                        m, true);

	                allCoordinatesLists = findDimensionListFrontImage(scaleX, scaleX, coordinates);
	            } else {

	                m.setScale(scaleY, scaleY);
	                frame_bitmap = Bitmap.createBitmap(frame_bitmap, 0, 0, frame_bitmap.getWidth(), frame_bitmap.getHeight(),
	                        m, true);

	                allCoordinatesLists = findDimensionListFrontImage(scaleY, scaleY, coordinates);
	            }

	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);

	            // Both image views get the scaled bitmap. The stored copy is mutable, so later
	            // edits do not touch the displayed one.
	            ivFrame.setImageBitmap(frame_bitmap);
	            ivFrameCopy.setImageBitmap(frame_bitmap);
	            currentOrgnBmp = frame_bitmap.copy(Bitmap.Config.ARGB_8888, true);

	            ivFrame.invalidate();
	            ivFrameCopy.invalidate();

	            // ivFrameCopy's size is known only after it lays out the new bitmap, so the rest
	            // waits for its next pre-draw.
	            ivFrameCopy.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
	            {

	                @Override
	                public boolean onPreDraw() {
	                    ivFrameCopy.getViewTreeObserver().removeOnPreDrawListener(this);
	                    int height = ivFrameCopy.getMeasuredHeight();
	                    int width = ivFrameCopy.getMeasuredWidth();


	                    // body and PhotoLayout take ivFrameCopy's exact size and are centred, so
	                    // the overlays line up with the drawn body.
	                    body.setLayoutParams(new RelativeLayout.LayoutParams(
	                            width,
	                            height));
	                    ((RelativeLayout.LayoutParams) body.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
	                    body.invalidate();
	                    
	                    PhotoLayout.setLayoutParams(new RelativeLayout.LayoutParams(
	                            width,
	                            height));
	                    ((RelativeLayout.LayoutParams) PhotoLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

	                    PhotoLayout.invalidate();
	                   
	                 	                   
	                    // Rectangles are rescaled from the original bitmap size with separate x
	                    // and y factors. A 360x400 original shown at 720x800 gives factors 2 and
	                    // 2.
	                    allCoordinatesLists = findDimensionListFrontImage(
	                             (width / previousBitmapWidth), (height / previousBitmapHeight), coordinates);
	                    
	                    // Clearing first means a rerun replaces the overlays instead of adding
	                    // duplicates.
	                    PhotoLayout.removeAllViews();

	                    for (int i = 0; i < allCoordinatesLists.size(); i++) {
	                       
	                        final CustomFrameLayoutFrame customFrameLayout = new CustomFrameLayoutFrame(getApplicationContext(),
	                        		OutFitActivity.this);


	                        float x0 = allCoordinatesLists.get(i).X0;
	                        float y0 = allCoordinatesLists.get(i).Y0;
	                        // The overlay size is the rectangle's span; for X0=306 and X1=696 the
	                        // width is 390.
	                        float widthX0 = allCoordinatesLists.get(i).X1 - x0;
	                        float heightY0 = allCoordinatesLists.get(i).Y1 - y0;

	                      

	                        customFrameLayout.setLayoutPostion((int) x0, (int) y0, widthX0, heightY0, 0);
	                        customFrameLayout.setFrame_id(i);
	                      
	                        RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams((int) widthX0, (int) heightY0);
	                        // Left and top margins put the overlay's corner at the rectangle's
	                        // origin inside PhotoLayout.
	                        layoutParams.setMargins((int) x0, (int) y0, 0, 0);
	                        customFrameLayout.setLayoutParams(layoutParams);
	                        
	                        PhotoLayout.addView(customFrameLayout);
	                        PhotoLayout.bringToFront();
	                        
	                        
	                        // Runs once per rectangle, re-tinting ivFrame each time; with no
	                        // rectangles it does not run here.
	                        bodycolor();
	                       
	                    }
	                    return true;
	                }
	            });
	        }
	    }
	 
	
		/**
		 * Takes a View so it can serve as a click handler for the layout.
		 */
		public void gotoNext(View v) {
			new SaveImage().execute();
		}
		 class SaveImage extends AsyncTask<Void, Void, Void>{
			
			ProgressDialog progress;
			Bitmap finalbmp;
			Bitmap bitmap;
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// The modal dialog blocks input while the snapshot is taken and the next screen
				// opens.
				progress = ProgressDialog.show(OutFitActivity.this,"", "Loading...", true);

				try{
					// The cache is copied to an immutable bitmap before being disabled, so the
					// capture survives once the cache is released.
					body.setDrawingCacheEnabled(true);
					bitmap = body.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
					body.setDrawingCacheEnabled(false);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
	         @Override
	         protected void onPostExecute(Void result)
	         {
	        	 super.onPostExecute(result);
	        	 // SaveActivity is not given the image through the Intent; the image goes through
	        	 // this static field as a mutable copy.
	        	 TransferUtilPhoto.bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
	        	 // SaveActivity starts after 1000 ms and the dialog closes at 1500 ms, so the
	        	 // dialog stays up through the transition.
	        	 new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
			        	 Intent i = new Intent(OutFitActivity.this,SaveActivity.class);
			        	 startActivity(i);
						}
					},1000);
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							progress.dismiss();
						}
					},1500);
			}
			}
	
	/**
	 * CLEAR_TOP removes every activity above an existing GenderActivity in the task, so going home
	 * does not stack a new copy on top.
	 */
	public void gotoHome(View view){
		 Intent i = new Intent(OutFitActivity.this,GenderActivity.class);
		 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	 startActivity(i);
	}

}
