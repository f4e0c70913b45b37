/*
 * Machine group management screen. It shows an expandable list with two fixed groups of three
 * children each, built from the vclgroup_head and vclgroup_item layouts with no data bound to
 * them. Tapping any child opens VclGroupPositionAty. The title menu icon, the bottom tabs and the
 * back key all navigate through MyApplication.IntentAty, and the activity registers itself with
 * MyApplication when it is created.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.global.MyApplication;

public class VclGroupAty extends Activity {
    MyApplication myApp;
    VclGroupAdapter vclAdapter;
    private ExpandableListView vclGrouplistview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vclgroupaty);

        myApp = MyApplication.getmInstance();
        // Adds this activity to MyApplication's own activity tracking.
        myApp.addActivity(VclGroupAty.this);

        InitRes();
        InitBottom();
        InitTitle();
    }

    void InitRes(){
        vclGrouplistview = (ExpandableListView) findViewById(R.id.vclGrouplistview);
        vclGrouplistview.setGroupIndicator(null);  //取消 group 默认向下三角 箭头
        vclAdapter = new VclGroupAdapter();
        vclGrouplistview.setAdapter(vclAdapter);

        vclGrouplistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Every child opens the same screen, whatever its group or child position.
                changeToVclsPosition();
                // Returning false reports the click as not handled.
                return false;
            }
        });

    }

    void changeToVclsPosition() {
        startActivity(new Intent(this, VclGroupPositionAty.class));
    }

    void InitTitle() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
        ImageView leftBtn = (ImageView) title.findViewById(R.id.leftImg);
        leftBtn.setImageResource(R.drawable.icon_menu);
        leftBtn.setOnClickListener(new myClickListener());

        ImageView rightBtn = (ImageView) title.findViewById(R.id.rightImg);
        ImageView rightBtn1 = (ImageView) title.findViewById(R.id.rightBtn1);
        rightBtn1.setVisibility(View.GONE);
        TextView titleText = (TextView) title.findViewById(R.id.titleText);
        titleText.setText("机群管理");
    }


    void InitBottom() {
        RadioButton rb_local = (RadioButton) findViewById(R.id.rb_local);
        RadioButton rb_work = (RadioButton) findViewById(R.id.rb_work);
        RadioButton rb_newvcl = (RadioButton) findViewById(R.id.rb_newvcl);

        // The local tab is checked at start and gets no listener; only the other two tabs
        // navigate.
        rb_local.setChecked(true);
        rb_work.setOnClickListener(new myClickListener());
        rb_newvcl.setOnClickListener(new myClickListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The back press also routes to MenuAty with the flag set to true, and the event still
            // goes on to the default handling in super.onKeyDown.
            myApp.IntentAty(this, MenuAty.class, true);
        }
        return super.onKeyDown(keyCode, event);
    }

    class myClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    // The menu icon passes false, while the tabs and the back key pass true.
                    myApp.IntentAty(VclGroupAty.this, MenuAty.class, false);
                    break;
                case R.id.rb_work:
                    myApp.IntentAty(VclGroupAty.this, VclGroupWorkAty.class, true);
                    break;
                case R.id.rb_newvcl:
                    myApp.IntentAty(VclGroupAty.this, VclGroupNewvclAty.class, true);
                    break;
            }
        }
    }

    /**
     * Adapter with fixed counts and no backing data.
     */
    private class VclGroupAdapter extends BaseExpandableListAdapter {  //vclgroup_item    vclgroup_head.xml

        @Override
        public Object getChild(int parentPos, int childPos) {
            // Each call returns a new, empty object.
            return new Object();
        }

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public int getChildrenCount(int parentPos) {
            return 3;
        }

        @Override
        public Object getGroup(int parentPos) {
            return new Object();
        }

        @Override
        public long getGroupId(int parentPos) {
            return parentPos;
        }

        @Override
        public long getChildId(int parentPos, int childPos) {
            return childPos;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are reported as unstable.
            return false;
        }

        @Override
        public View getGroupView(int parentPos, boolean isExpanded,
                View view, ViewGroup viewGroup) {
            // Inflated only when no view is recycled; recycled views are returned unchanged
            // because nothing here depends on position.
            if (view == null) {
                LayoutInflater inflter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflter.inflate(R.layout.vclgroup_head, null);
            }
            return view;
        }

        @Override
        public View getChildView(int parentPos, int childPos, boolean isLastChild,
                View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflter.inflate(R.layout.vclgroup_item, null);
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int parentPos, int childPos) {
            // Children must be selectable for the child click listener above to fire.
            return true;
        }
    }
}
