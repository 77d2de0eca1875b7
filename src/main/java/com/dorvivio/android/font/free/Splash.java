/*
 * Full-screen dialog that keeps the user waiting while an interstitial ad loads, then offers a
 * button that shows the ad if one loaded and reports completion to the owning activity through
 * splashFinished. WaitForAd polls every 10 ms and advances the bar while no ad has arrived. When
 * it ends, normally or cancelled, it starts ShowAd, which fills the rest of the bar and swaps the
 * loading views for the button. A failed load dismisses the dialog and reports completion at once.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dorvivio.android.font.free.listeners.SplashListener;

public class Splash extends Dialog
{
	private ProgressBar progressBar;
	private TextView loading;
	private InterstitialAd interstitial;
	private Button button;
	private SplashListener splashListener;
	private AsyncTask adWaiter;
	private Activity activity;
	
	public Splash(Activity context, String text)
	{
		super(context, R.style.AppTheme);
		activity = context;
		setCancelable(false);
		// The owning activity must implement SplashListener, or this cast throws
		// ClassCastException.
		splashListener = (SplashListener) context;
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.activity_splash);

		progressBar = findViewById(R.id.progressBar);
		progressBar.setMax(100);
		adWaiter = new WaitForAd();
		// The waiter starts before the ad request so the bar moves while loading; it polls the
		// interstitial field to end early.
		adWaiter.execute();
		
		loading = findViewById(R.id.loading);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(activity, activity.getString(R.string.interstitial), adRequest,
			new InterstitialAdLoadCallback()
			{
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					// A non-null value here ends WaitForAd's loop on its next poll.
					interstitial = interstitialAd;
				}
				
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					// Cancelling the waiter leads to onCancelled, which also starts ShowAd, while
					// the dialog itself closes right away.
					interstitial = null;
					adWaiter.cancel(true);
					dismiss();
					
					if (splashListener != null)
						splashListener.splashFinished();
				}
			});

		button = findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (interstitial != null)
				{
					// The callback is set just before show, so the dialog closes and the listener
					// is told only after the user dismisses the ad.
					interstitial.setFullScreenContentCallback(new FullScreenContentCallback()
					{
						@Override
						public void onAdDismissedFullScreenContent()
						{
							super.onAdDismissedFullScreenContent();
							dismiss();
		
							if (splashListener != null)
								splashListener.splashFinished();
						}
					});
						
					interstitial.show(activity);
				}
				else
				{
					dismiss();
					
					if (splashListener != null)
						splashListener.splashFinished();
				}
			}
		});
	}
	
	public void showAd()
	{
		loading.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		button.setVisibility(View.VISIBLE);
	}
	
	private class ShowAd extends AsyncTask<Object, Void, Void>
	{   
	    protected Void doInBackground(Object... params)
	    {
	    	// The loop runs up to 100 sleeps of 10 ms and adds one progress step at i = 9, 19, …,
	    	// 99, so ten steps at most.
	    	for (int i=0; i<100; i++)
	    	{
    	    	try
    	    	{
    	    		Thread.sleep(10);
				}
    	    	catch (InterruptedException e)
    	    	{
    	    		Thread.interrupted();
				}
    	    	
	    		if (isCancelled())
	    		{
	    			// Setting i to 100 ends the loop after the next increment.
	    			i = 100;
	    		}
	    		else if (i % 10 == 9)
				{
	    			onProgressUpdate();
				}
	    	}
	    	
	        return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    {
	    	super.onPostExecute(result);
	    	showAd();
	    }
	    
	    @Override
	    protected void onProgressUpdate(Void... values)
	    {
	    	super.onProgressUpdate(values);
	    	progressBar.setProgress(progressBar.getProgress()+1);
	    }
	}
	
	private class WaitForAd extends AsyncTask<Object, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
	    protected Void doInBackground(Object... params)
	    {
	    	// The wait is capped at about 900 × 10 ms = 9 s with up to 90 progress steps; together
	    	// with ShowAd's ten steps, this reaches the bar's maximum of 100.
	    	for (int i=0; i<900; i++)
	    	{
    	    	try
    	    	{
    	    		Thread.sleep(10);
				}
    	    	catch (InterruptedException e)
    	    	{
    	    		Thread.interrupted();
				}
    	    	
	    		if (interstitial == null && !isCancelled())
				{
		    		if (i % 10 == 9)
					{
		    			onProgressUpdate();
					}
				}
	    		else
	    		{
	    			i = 900;
	    		}
	    	}
	    	
	        return null;
	    }
	    
	    @Override
	    protected void onCancelled()
	    {
	    	// The bar jumps to 90 so ShowAd's ten remaining steps land on 100.
	    	progressBar.setProgress(90);
	    	new ShowAd().execute();
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    {
	    	super.onPostExecute(result);
	    	// This is reached both when the ad arrived and after the 9 s timeout with no ad.
	    	setCancelable(true);
	    	new ShowAd().execute();
	    }
	    
	    @Override
	    protected void onProgressUpdate(Void... values)
	    {
	    	super.onProgressUpdate(values);
	    	progressBar.setProgress(progressBar.getProgress()+1);
	    }
	}

}
