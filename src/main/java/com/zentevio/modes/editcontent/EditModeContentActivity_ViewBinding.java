/*
 * Connects an EditModeContentActivity to its content list and its no-content container by looking
 * both up by id in the given view. Both lookups are required, so a missing or wrongly typed view
 * fails at construction.
 */
package com.zentevio.modes.editcontent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EditModeContentActivity_ViewBinding implements Unbinder {
  private EditModeContentActivity target;

public EditModeContentActivity_ViewBinding(EditModeContentActivity target, View source){
    this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'listView'", ListView.class);
        target.noContentWrapperView = Utils.findRequiredViewAsType(source, R.id.no_content_container, "field 'noContentWrapperView'", LinearLayout.class);
        }

@Override
public void unbind(){
        EditModeContentActivity target=this.target;
        // Target is nulled on the first unbind, so a second call throws; after unbind both
        // activity fields are null and must not be used.
        if(target==null){
        throw new IllegalStateException("Bindings already cleared.");
        }
        this.target=null;

        target.listView=null;
        target.noContentWrapperView=null;
        }
        }
