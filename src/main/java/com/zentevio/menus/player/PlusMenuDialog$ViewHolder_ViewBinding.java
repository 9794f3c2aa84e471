/*
 * Wires the icon and text views of a PlusMenuDialog row holder by looking each up by id in the row
 * view, and clears both fields again on unbind.
 */
package com.zentevio.menus.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.IconTextView;

public class PlusMenuDialog$ViewHolder_ViewBinding implements Unbinder {
  private PlusMenuDialog.ViewHolder target;

public PlusMenuDialog$ViewHolder_ViewBinding(PlusMenuDialog.ViewHolder target, View source){
    this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.context_menu_icon, "field 'icon'", IconTextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.context_menu_text, "field 'text'", TextView.class);
        }

@Override
public void unbind(){
        PlusMenuDialog.ViewHolder target=this.target;
        // Target is set to null on the first unbind, so a second call finds null and throws; each
        // binding can be released only once.
        if(target==null){
        throw new IllegalStateException("Bindings already cleared.");
        }
        this.target=null;

        target.icon=null;
        target.text=null;
        }
        }
