/*
 * Shows a title-less popup that saves the edited face image as a JPEG and then offers share and
 * rate actions. configure inflates the layout and reveals a shortcut for each of four recognised
 * share apps that CameraUtil reports. It then queues work that starts a background thread: that
 * thread calls saveFile, binds the shortcut, other-app and rate buttons to the saved path, and
 * swaps the wait panel for the result panels on the UI thread. Dismissing the popup asks the
 * activity to show its interstitial.
 */
package br.com.jalsavex.makeup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.jalsavex.makeup.EditionActivity;
import br.com.jalsavex.makeup.R;
import br.com.jalsavex.makeup.util.CameraUtil;
import br.com.jalsavex.makeup.util.CameraUtil.InformacaoApp;

import java.io.File;
import java.util.List;

public class SaveDialog {


	public void configure(final EditionActivity ac,
			final FaceView drawView) {

		// The dialog and its inflated view vv are captured by the listeners below, so every later
		// lookup goes through vv rather than the activity layout.
		final Dialog popupClass = new Dialog(ac);
		popupClass.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View vv = inflater.inflate(R.layout.popup_save, null);
		
		popupClass.setContentView(vv);
		popupClass.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		final CameraUtil util = new CameraUtil();
		// The same app list is walked twice: here to show icons before saving, and later to attach
		// click actions once the file path is known.
		final List<InformacaoApp> appsCompartilhar = util.getAppsCompartilhar(ac);
		
		for(InformacaoApp app : appsCompartilhar){
			
			if(app.appPackage.equals("com.facebook.katana")){
				//FB
				this.updateIcon(ac, vv, R.id.optionFacebook, R.id.imgFacebook, app);
				
			}else if(app.appPackage.equals("com.instagram.android")){
				//Instagram
				this.updateIcon(ac, vv, R.id.optionInstagram, R.id.imgInstagram, app);
				
				
			}else if(app.appPackage.equals("com.whatsapp")){
				//Whatsapp
				this.updateIcon(ac, vv, R.id.optionWhatsApp, R.id.imgWhatsApp, app);
				
			}else if(app.appPackage.equals("com.google.android.apps.plus")){
				//GooglePlus
				this.updateIcon(ac, vv, R.id.optionGooglePlus, R.id.imgGooglePlus, app);				
			}			
		}
		
		System.out.println("EditionActivity.evtSaveAndShare() popup criado");
		
		OnDismissListener listener = new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				System.out.println("ActivityEdition.evtSaveAndShare(...).new OnDismissListener lembrar de mostrar intersticial");
				ac.showIntersticial();
			}
		};
		popupClass.setOnDismissListener(listener);
		
		System.out.println("EditionActivity.evtSaveAndShare() show popup");
		
		// Posting to a view inside the dialog queues the save rather than running it now, so
		// show() below is reached first.
		vv.findViewById(R.id.pnlWait).post(new Runnable() {

			@Override
			public void run() {
				
				System.out.println("EditionActivity.evtSaveAndShare() thread ok");
				Thread gif = new Thread() {
					public void run() {
						// fileName is null when saveFile failed; the UI update below uses that to
						// pick the error text and hide the share panel.
						final String fileName = saveFile(ac, drawView, true);
						
						
						//CONFIGURA OS BOTOES DE ATALHO DO COMPARTILHAMENTO
						for(InformacaoApp app : appsCompartilhar){
							
							if(app.appPackage.equals("com.facebook.katana")){
								//FB
								updateActionButton(ac, vv, R.id.optionFacebook, app, util, fileName);
								
							}else if(app.appPackage.equals("com.instagram.android")){
								//Instagram
								updateActionButton(ac, vv, R.id.optionInstagram, app, util, fileName);
								
							}else if(app.appPackage.equals("com.whatsapp")){
								//Whatsapp
								updateActionButton(ac, vv, R.id.optionWhatsApp, app, util, fileName);
								
							}else if(app.appPackage.equals("com.google.android.apps.plus")){
								//GooglePlus
								updateActionButton(ac, vv, R.id.optionGooglePlus, app, util, fileName);
							}			
						}
						
						
						vv.findViewById(R.id.optionOther).setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								util.shareJpeg(ac, fileName);
								
							}
						});						
												
						vv.findViewById(R.id.pnlRate).setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								evtRateUs(v,ac);
								
							}
						});
						
						
						
						// The panels are switched on the UI thread because this code runs on the
						// background saving thread.
						ac.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								TextView txt = (TextView)vv.findViewById(R.id.txtFilePath);
								txt.setText(fileName != null ? fileName : ac.getString(R.string.erro_salvar));
								vv.findViewById(R.id.pnlWait).setVisibility(View.GONE);
								vv.findViewById(R.id.pnlSaved).setVisibility(View.VISIBLE);
								vv.findViewById(R.id.pnlShare).setVisibility(fileName != null ? View.VISIBLE : View.GONE);
								vv.findViewById(R.id.pnlRate).setVisibility(View.VISIBLE);
							}
						});

						
					}
				};
				gif.start();
				
				
			}
		});
		
		popupClass.show();
		
	}
	
	/**
	 * Binds one shortcut button so a tap hands the saved file to the app named by app.appPackage
	 * through CameraUtil.shareByPackage.
	 */
	private void updateActionButton(final Activity ac, final View vv, int btn, final InformacaoApp app, final CameraUtil util, final String fileName){
		
		vv.findViewById(btn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				System.out.println("EditionActivity.updateActionButton(...).new OnClickListener() {...}.onClick() "+app.appPackage);
				util.shareByPackage(ac, app.appPackage,fileName);			
				
			}
		});
		
	}
	
	/**
	 * Sets the shortcut's image to the installed app's icon and makes its button visible; if the
	 * icon lookup or the view cast throws, the exception is only printed and the button is left as
	 * it was.
	 */
	private void updateIcon(Activity ac, View vv, int btnId, int imgId, InformacaoApp app){
		try{
			Drawable icon = ac.getPackageManager().getApplicationIcon(app.appPackage);
			
			ImageView img = (ImageView)vv.findViewById(imgId);
			img.setImageDrawable(icon);
			
			vv.findViewById(btnId).setVisibility(View.VISIBLE);
			
			
		}catch(Exception e){
			e.printStackTrace();	
		}
		
	}
	
	
	/**
	 * Writes the FaceView to a new JPEG named by CameraUtil.generateName inside CameraUtil's final
	 * folder, then notifies the gallery; returns the full path, or null if any step threw.
	 */
	public String saveFile(Activity ac, FaceView draw, boolean showToast){		
		String path = null;
		try{
			
			
			CameraUtil util = new CameraUtil();
			
			String fileName = util.generateName();
			path = util.getFinalPathFolder()+"/"+fileName+".jpg";
			
			File fPasta = new File(path);
			File fPai = fPasta.getParentFile();
			// mkdirs returns false when the folder already exists, so f is only logged and never
			// treated as a failure.
			boolean f = fPai.mkdirs();
			
			System.out.println("SaveDialog.saveFile pasta criada : "+f+" , arquivo : "+path);
			
			draw.saveToFile(path);
			util.notifyGallery(ac, new File(path));
			
		}catch(Exception e){
			e.printStackTrace();
			// Reset because path already holds the built name when a later step, such as
			// saveToFile, throws.
			path = null;
		}
		
		return path;
	}
	

	public void evtRateUs(View v, Activity ac){
		// Opens the app's own store page through the market: scheme first; if no activity handles
		// it, the catch retries with the store's web address.
		Uri uri = Uri.parse("market://details?id=" + ac.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			ac.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ac.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ ac.getPackageName())));
		}

	}	
	
	
}
