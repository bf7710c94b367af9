/*
 * Manages one AdMob unified native ad slot tied to a list position. LoadNativeAd tears down the
 * current ad, builds a fresh ListItemNativeUnifiedAdView, looks up this position's ad unit ID in
 * EntryData.ADMOB_NATIVE_ADVANCED_ADS and issues an AdLoader request. When the view reports a
 * loaded ad, the slot is marked loaded and a 59-minute expiry timer is started; the timer then
 * forces a reload. A separate 10-second refresh timer retries whenever no valid ad is showing.
 * State changes are reported to an optional NativeAdsModelInterface with the position.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.custom.ListItemNativeUnifiedAdView;
import com.fenredex.EntryData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdsModel {

   /**
    * The view showing the current ad; replaced on each load and nulled on destroy, and the
    * ad-loaded callback checks it before binding.
    */
   private ListItemNativeUnifiedAdView listItemUnifedAdView;
   private Activity activity;
   private int positionInList;
   boolean logEnabled=false;
   AdLoader.Builder builder;
   /**
    * Rebuilt on every LoadAdMobNative; the refresh runnable also reads it to see whether a request
    * is still in flight.
    */
   AdLoader adLoader;
   AdListener adListener;
   UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener;


   //region Variables for replacing old and expired ad

   //after 59 min Admob native expires and we need to replace it
   long timeForAdmobInvalidation=1000*60*59;
   //this flag indicates is ad timed out and needs to be replaced
   boolean admobTimedOut=false;
   /**
    * A no-argument Handler binds to the Looper of the thread creating this object, so the model
    * must be built on a thread that has one, such as the main thread.
    */
   Handler handlerForAdmobInvalidation=new Handler();
   Runnable runnableForAdmobInvalidation=new Runnable() {
      @Override
      public void run() {

         // Marks the ad stale before reloading, so isNativeAdLoaded reports false; LoadAdMobNative
         // clears the flag once a new request is sent.
         admobTimedOut=true;
         LoadNativeAd();
      }
   };


   /**
    * Removes any pending expiry first so at most one is queued; each loaded ad restarts the
    * 1000*60*59 = 3,540,000 ms window.
    */
   private void StartInvalidationHandler(){
      StopInvalidationHandler();
      handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
   }
   private void StopInvalidationHandler() {
      try{
         handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
      }catch (Exception ex){}
   }
   //endregion Variables for replacing old and expired ad

   //region Getters and Setters
   public ListItemNativeUnifiedAdView getListItemUnifedAdView() {
      return listItemUnifedAdView;
   }
   public void setListItemUnifedAdView(ListItemNativeUnifiedAdView listItemUnifedAdView) {
      this.listItemUnifedAdView = listItemUnifedAdView;
   }

   private boolean nativeAdLoaded=false;
   /**
    * Notifies on every call, not only on change: a reload passes false in destroyNativeAd and
    * again when the new ad arrives, so NativeAdDestroyed can be reported twice for a position
    * before NativeAdsLoaded.
    */
   private void setNativeAdLoaded(boolean value){

      nativeAdLoaded=value;
      if(nativeAdsModelInterface!=null){
         if(value==true)
         nativeAdsModelInterface.NativeAdsLoaded(getPositionInList());
         else
            nativeAdsModelInterface.NativeAdDestroyed(getPositionInList());

      }



   }
   public void setNativeAdsModelInterface(NativeAdsModelInterface nativeAdsModelInterface) {
      this.nativeAdsModelInterface = nativeAdsModelInterface;
   }

   private NativeAdsModelInterface nativeAdsModelInterface;
   //endregion Getters and Setters

   //region Load Admob Unified native
   public View returnViewForInflatingInAdapter(){
      // Checks only nativeAdLoaded, not admobTimedOut, so an expired ad's view is still returned
      // until the reload clears the flag.
      if(nativeAdLoaded){
            LogToConsole("----************---------------------> vraca da je ucitan unified ad");

          return  listItemUnifedAdView;

      }
      return null;
   }
   public boolean isNativeAdLoaded(){
       // True only while an ad is bound and the 59-minute expiry has not fired.
       return (nativeAdLoaded&& !admobTimedOut);
   }
   public interface NativeAdsModelInterface {
      public void NativeAdsLoaded(int position);
      public void NativeAdDestroyed(int position);
      public void NativeAdOpened(int position);
      public void NativeAdFailedToLoad(int position);

   }
   private Handler refreshHandler=new Handler();
   /**
    * First runs 10 s after LoadNativeAd. While a request is in flight it checks again every 10 s;
    * once idle, it reloads if no valid ad is shown, which retries failed loads, and otherwise
    * stops rescheduling.
    */
   private Runnable refreshRunnable= new Runnable() {
      @Override
      public void run() {

            LogToConsole("----Runnable okinut" );
            if(adLoader!=null && adLoader.isLoading() ){
               refreshHandler.postDelayed(refreshRunnable,10000);
            }
               else{
               if(isNativeAdLoaded() && admobTimedOut==false ){


               }
               else{
                  LogToConsole("----LoadNativeAd called from runnable" );
                  LoadNativeAd();
               }

            }





      }
   };





         /**
          * Only stores the arguments; nothing loads until LoadNativeAd is called.
          */
         public NativeAdsModel(Activity activity, int positionInList,boolean logEnabled) {
      this.activity = activity;
      this.positionInList = positionInList;
      this.logEnabled=logEnabled;
   }

   public int getPositionInList() {
      return positionInList;
   }

   private void LoadAdMobNative(){

         LogToConsole("----LoadAdMobNative function -----> called" );
               listItemUnifedAdView=new ListItemNativeUnifiedAdView(activity);
               listItemUnifedAdView.setListItemNativeUnifiedInterface(new ListItemNativeUnifiedAdView.ListItemNativeUnifiedInterface() {
                  @Override
                  public void NativeAdLoaded() {
                     setNativeAdLoaded(true);
                     StartInvalidationHandler();
                  }
               });
               // Takes the first entry whose position equals this model's; e.g. with entries for
               // positions 3 and 8, a model at 8 gets the second entry's ID.
               NativeAdInitializer[] nativeUnifiedAdsID = EntryData.ADMOB_NATIVE_ADVANCED_ADS;
               String adUnitID = null;
               for (NativeAdInitializer native_unified_ad : nativeUnifiedAdsID
                       ) {
                  if (native_unified_ad.getPositionInList() == getPositionInList()) {
                     adUnitID = native_unified_ad.getNativeAD_ID();
                     break;
                  }
               }
               // With no matching entry, no request is made and admobTimedOut keeps its value. The
               // refresh runnable posted by LoadNativeAd then finds nothing loading and calls
               // LoadNativeAd again every 10 s.
               if(adUnitID==null)
                  return;

               builder = new AdLoader.Builder(activity, adUnitID);

            onUnifiedNativeAdLoadedListener=   new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                  @Override
                  public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                     // An ad that arrives after the owner destroyed this slot is only destroyed.
                     if (listItemUnifedAdView == null) {
                        unifiedNativeAd.destroy();
                        return;
                     }
                     // Clears the flag while the new ad is bound; it becomes true again through
                     // the view's NativeAdLoaded callback, which also starts the expiry timer.
                     setNativeAdLoaded(false);
                     LogToConsole("----************---------------------> ucitan unified ad iz callback-a");
                     if (listItemUnifedAdView != null) {
                        listItemUnifedAdView.setUnifiedNativeAd(unifiedNativeAd);
                        listItemUnifedAdView.populateNativeUnifiedAdView();
                     }


                  }
               };

               builder.forUnifiedNativeAd(onUnifiedNativeAdLoadedListener);

            // OPTIONAL: Configure the video options for the ad to start the video muted by default.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(adOptions);
               adListener=new AdListener() {
                  @Override
                  public void onAdFailedToLoad(int i) {
                     LogToConsole("AdLoader onAdFailedToLoad for position--> "+getPositionInList());
                     // Marks the slot unloaded; the pending refresh runnable then sees no load in
                     // progress and requests again 10 s after the last check.
                     setNativeAdLoaded(false);
                     nativeAdsModelInterface.NativeAdFailedToLoad(positionInList);
                  }

                  @Override
                  public void onAdClosed() {
                     LogToConsole("AdLoader onAdClosedfor position--> "+getPositionInList());
                     super.onAdClosed();

                  }

                  @Override
                  public void onAdLeftApplication() {
                     LogToConsole("AdLoader onAdLeftApplication for position--> "+getPositionInList());
                     super.onAdLeftApplication();
                     // Requests a replacement ad as soon as the user leaves the app through this
                     // one.
                     LoadNativeAd();

                  }

                  @Override
                  public void onAdOpened() {
                     LogToConsole("AdLoader onAdOpened for position--> "+getPositionInList());
                     super.onAdOpened();
                     nativeAdsModelInterface.NativeAdOpened(positionInList);

                  }

                  @Override
                  public void onAdLoaded() {
                     LogToConsole("AdLoader onAdLoaded for position--> "+getPositionInList());
                     super.onAdLoaded();

                  }

                  @Override
                  public void onAdClicked() {
                     super.onAdClicked();
                     LogToConsole("AdLoader onAdClicked--> "+getPositionInList());
                  }
               };


               adLoader = builder.withAdListener(adListener).build();
               adLoader.loadAd(new AdRequest.Builder()
                       .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                       .addTestDevice("2CF04194C0C2236DA969E71BB5558092").build());
               // Cleared only after a request has been issued, so an expiry at a position with no
               // ad ID keeps the slot reported as not loaded.
               admobTimedOut=false;






   }
   /**
    * Order matters: destroyNativeAd cancels any pending refresh and discards the old view before
    * the new one is built. The refresh is posted last, so each load leaves exactly one refresh
    * queued.
    */
   public void LoadNativeAd(){
      LogToConsole("----LoadNativeAd function -----> called" );
            destroyNativeAd();

            LoadAdMobNative();



              LogToConsole("LoadNative ad called for position---> "+getPositionInList());


      refreshHandler.postDelayed(refreshRunnable,10000);

   }

   private void destroyNativeAd(){
      setNativeAdLoaded(false);
      refreshHandler.removeCallbacks(refreshRunnable);
      destroyAdmobNativeUnifiedAd();
   }
   private void destroyAdmobNativeUnifiedAd(){
      if(getListItemUnifedAdView()!=null)
         getListItemUnifedAdView().destroy();
      // LoadAdMobNative sets a new view right after this, so the null persists only after
      // onDestroy.
      setListItemUnifedAdView(null);
   }

   private void LogToConsole(String msg)
   {
   }
   /**
    * Stops the expiry timer, which destroyNativeAd leaves running, then destroys the ad and
    * cancels the refresh timer.
    */
   public void onDestroy(){
      StopInvalidationHandler();
              destroyNativeAd();
   }
   //endregion Load Admob Unified native


}
