/*
 * Shows a language picker at start and launches AndroidActivity with the picked index, which
 * Purchase reads when that activity is created.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.braravik.android.AndroidActivity;

public class SwitchLanguageActivity extends Activity{
    
    @Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        FatalRaceApplication.getApp().addActivity(this);  
        
        AlertDialog.Builder  alertDialog = new AlertDialog.Builder(this);
        // Each list entry is paired with the icon at the same position, so the language array and
        // the two drawables must stay in the same order.
        IconAdapter adapter = IconAdapter.createFromResource(this, R.array.language, new int[] {R.drawable.ch ,  R.drawable.en}) ; 
         
        // The dialog cannot be cancelled, so tapping an entry is the only way forward, and that
        // entry's position becomes the language value.
        alertDialog.setAdapter(adapter,new DialogInterface.OnClickListener() {    
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                GoToMainActivity(which);                    
            }
        } ).setCancelable(false);

        alertDialog.show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("Gameview", "keyCode : "+ keyCode + " KeyEvent.KEYCODE_BACK : " + KeyEvent.KEYCODE_BACK);
        if((keyCode == KeyEvent.KEYCODE_BACK))
        {
            // Back ends the whole process instead of finishing the activity.
            System.exit(0);
            return true;
        }
        return false; 
    } 
      
    
    public void  GoToMainActivity(int language ){      
        Intent  in = new Intent(); 
        in.setClass(SwitchLanguageActivity.this, AndroidActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("activity_language", language);
        in.putExtras(extras); 
        // This activity is not finished and stays on the back stack.
        startActivity(in);  
    }  
}
