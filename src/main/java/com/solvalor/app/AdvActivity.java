/*
 * Shows the recipes of one category and subcategory as a grid of thumbnails that loads page by
 * page, with a side menu whose popups pick a new subcategory. The activity's loadData checks
 * whether the filter changed, then hands the type and category id to ImageAdapter. ImageAdapter
 * starts one ListThread for each page. Each worker fetches its page and picture paths off the UI
 * thread, posts each row back, and sends the shared handler codes 4, 6 and 3 to show the progress
 * dialog, report the end of data and refresh. Grid key and scroll listeners request the next page
 * near the end and return focus to the menu at the grid's edges.
 */
package com.solvalor.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solvalor.Constants;
import com.solvalor.R;
import com.solvalor.bi.RecipeManager;
import com.solvalor.model.RecipeSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xn.util.BitmapUtils;

public class AdvActivity extends BaseActivity{
    TextView tv_cg,tv_subcg;
    String type;
    String cg=null,subcg=null,itemid=null;
    ImageAdapter adp=null;
    GridView gv=null;
    Bitmap cover=null;
    BitmapFactory.Options opts=null;
    int lastIndex = 0;
    int column_indent = 5;
    int gv_cur_pos = 0;
    /**
     * Runs on the main thread and receives the worker's codes: 3 ends a page, 4 shows the progress
     * dialog and 6 means no more rows.
     */
    Handler handler=new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {

            boolean res = true;
            int msgid = msg.what;
            switch(msgid){
            case 3: //后台处理完成，通知GUI；
                if(pd.isShowing()) pd.dismiss();
                adp.notifyDataSetChanged();
                break;
            case 4: //显示进度条
                if(!pd.isShowing()) pd.show();
                // Returning false leaves code 4 unhandled, so the Handler's own handleMessage also
                // runs; unknown codes fall to default and are treated the same way.
                res = false;
                break;
            case 6: //没有更多数据
                if(pd.isShowing()) pd.dismiss();
                adp.notifyDataSetChanged();
                // The toast text says the bottom has been reached.
                Toast.makeText(getApplicationContext(), "已经到达底部。", Toast.LENGTH_SHORT).show();
                break;
            default:
                res = false;
            }
            return res;
        }});
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_adv);
        Intent intent = getIntent();
        // The menu index defaults to 1 when the intent carries none.
        int m_idx=intent.getIntExtra("idx", 1);
        String m_cg=intent.getStringExtra("cg");
        String m_subcg=intent.getStringExtra("subcg");
        type=intent.getStringExtra("type");
        opts = new BitmapFactory.Options();
        // A sample size of 2 decodes thumbnails at half width and height, so a 400x300 picture
        // becomes 200x150, a quarter of the pixels.
        opts.inSampleSize = 2;
        setupSubMenu();
        initView();
        initSearchLayout();
        // The dialog stays up until code 3 or 6 arrives for the first page.
        pd.show();
        focusMenu(m_idx);
        // The adapter must exist before loadData, which resets its paging and starts the first
        // page.
        adp=new ImageAdapter(this,handler);
        gv.setAdapter(adp);
        loadData(type,m_idx,m_cg,m_subcg);
        MyApp app=(MyApp)getApplication();
        // With no network the grid can still fill from cached pictures, so the activity stays open
        // and only shows a warning.
        if(app!=null){
            if(!app.hasNetwork()){
                Toast.makeText(getApplicationContext(), "网络异常，只能显示部分缓存数据，如想查看更多精彩内容，请检查网络后重试。", Toast.LENGTH_LONG).show(); 
            }
        }
    }
    /**
     * Wires the six menu icons. Icon 0 leaves for IndexActivity with the first category and an
     * empty subcategory, while icons 1 to 5 each open a subcategory popup through
     * MenuClickListener.
     */
    @Override
    public void setupSubMenu() {
        menu0 = (ImageView)findViewById(R.id.iv0);
        
        menu0.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent ta=new Intent(AdvActivity.this,IndexActivity.class);
                ta.putExtra("idx", 0);
                ta.putExtra("cg",Constants.CATEGORY[0]);
                ta.putExtra("subcg","");
                startActivity(ta);
            }});
        menu1 = (ImageView)findViewById(R.id.iv1);
        menu1.setOnClickListener(new MenuClickListener(1));
        menu2 = (ImageView)findViewById(R.id.iv2);
        menu2.setOnClickListener(new MenuClickListener(2));
        menu3 = (ImageView)findViewById(R.id.iv3);
        menu3.setOnClickListener(new MenuClickListener(3));
        menu4 = (ImageView)findViewById(R.id.iv4);
        menu4.setOnClickListener(new MenuClickListener(4));
        menu5 = (ImageView)findViewById(R.id.iv5);
        menu5.setOnClickListener(new MenuClickListener(5));
    }
   
    /**
     * Opens the popup for one menu index. The index is fixed when the listener is made and chooses
     * both the submenu items and the data type.
     */
    public class MenuClickListener implements View.OnClickListener{
        int idx=0;
        public MenuClickListener(int idx){
            this.idx=idx;
        }
        @Override
        public void onClick(View v) {
            dismissBg();
            View vw=getLayoutInflater().inflate(R.layout.v_main_submenu, null);
            GridView list = (GridView)vw.findViewById(R.id.submenu_list);
            list.setAdapter(getMenuAdapter(idx));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sc = "";
                    // Each submenu item is a map whose ItemTitle is used as the subcategory name;
                    // a null item leaves the name empty.
                    Map<String, String> map = (Map<String, String>)list.getAdapter().getItem(position);
                    if(map!=null){
                        sc=map.get("ItemTitle");
                    }
                    // Paging is reset first because loadNextPage starts no worker while mHasMore
                    // is false, as it is after a list has reached its end.
                    adp.mHasMore=true;
                    adp.mCurPage=0;
                    // Menu 1 lists by ingredient; menus 2 to 5 use the collect type.
                    if(AdvActivity.MenuClickListener.this.idx == 1){
                        type = "ingredient";
                    } else{
                        type = "collect";
                    }
                    // If the menu index, category and subcategory all equal the current ones,
                    // loadData keeps the rows already shown.
                    loadData(type, MenuClickListener.this.idx, Constants.CATEGORY[MenuClickListener.this.idx], sc);
                    pw.dismiss();
                    focusMenu(MenuClickListener.this.idx);
                }
                
            });
            list.setOnKeyListener(new View.OnKeyListener(){

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean ret=false;
                    if(event.getAction()==KeyEvent.ACTION_DOWN){
                        switch(keyCode){
                        case KeyEvent.KEYCODE_DPAD_LEFT: //左
                        case KeyEvent.KEYCODE_BACK:
                            if(pw!=null && v instanceof GridView){
                                // Only an even selected position closes the popup on left or back
                                // and returns focus to the menu; at other positions the key gets
                                // its default handling.
                                if(((GridView)v).getSelectedItemPosition()%2==0){
                                    Log.i("zlq","ccc = "+((GridView)v).getSelectedItemPosition());
                                    pw.dismiss();
                                    focusMenu(idx);
                                    ret=true;
                                }
                            }
                            break;
                        }
                    }
                    return ret;
                }
            });
            // The popup is 350 dp wide, as tall as its content, and focusable so that the submenu
            // grid receives key events.
            pw=new PopupWindow(vw,BitmapUtils.dip2px(AdvActivity.this,350f),ViewGroup.LayoutParams.WRAP_CONTENT,true);
            pw.setBackgroundDrawable(new BitmapDrawable());
            // The popup opens to the right of the icon, shifted by the icon's width. A drop-down
            // starts at the icon's bottom, so lifting it by the icon's height plus 20 puts its top
            // 20 px above the icon's top.
            pw.showAsDropDown(v,v.getWidth(), (-v.getHeight()-20));
        }
        
    }
    /**
     * Finds the title views and the grid and installs its listeners. The titles show cg and subcg
     * as they are before any load, and loadData replaces them later.
     */
    void initView(){
        tv_cg=(TextView)findViewById(R.id.adv_menu);
        tv_subcg=(TextView)findViewById(R.id.adv_submenu);
        tv_cg.setText(cg);
        tv_subcg.setText(subcg);
        gv=(GridView)findViewById(R.id.gv_sublist);
        try{
            gv.setOnKeyListener(new View.OnKeyListener(){
    
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean ret=false;
                    if(event.getAction()==KeyEvent.ACTION_DOWN){
                        switch(keyCode){
                        // The grid is treated as column_indent (5) columns wide, so positions 0 to
                        // 4 form the first row.
                        case KeyEvent.KEYCODE_DPAD_UP: //上
                            if(gv_cur_pos < column_indent){
                                if(dt != null){
                                    dt.requestFocus();
                                }
                                ret=true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN: //下
                            // Near the end of the list the next page is requested. With 30 rows
                            // and the cursor at 24, 24+5 = 29 >= 29, so a page loads and the key
                            // is consumed.
                            if(gv_cur_pos+column_indent >= adp.getCount()-1 && adp.hasMore()){
                                adp.loadNextPage();
                                ret=true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT: //左
                            // A multiple of 5 is the first column. This case then falls through to
                            // the break under KEYCODE_DPAD_RIGHT.
                            if(gv_cur_pos%column_indent==0){
                                // Moving left from the first column returns focus to the current
                                // menu icon.
                                focusMenu(idx);
                                dismissBg();
                                ret=true;
                            }
                        case KeyEvent.KEYCODE_DPAD_RIGHT: //右

                            // Right is never consumed, so the grid moves the selection itself.
                            break;
                        }
                    }
                    return ret;
                }});
            gv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
    
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The key listener reads this cached position to find the row and column.
                    gv_cur_pos = position;
                }
    
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    dismissBg();
                }});
            gv.setOnScrollListener(new AbsListView.OnScrollListener(){
    
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // When scrolling starts or stops with the last row in view and more pages
                    // remain, the next page is requested.
                    if(view.getLastVisiblePosition()==(adp.getCount()-1) && adp.hasMore()){
                        adp.loadNextPage();
                    }
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    lastIndex = firstVisibleItem + visibleItemCount - 1;
                }
                
            });
             
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tag is the recipe id set by getView; a row without a tag opens nothing.
                    String s=(String)view.getTag();
                    if(s!=null){
                        Intent intent=new Intent();
                        // DetailActivity receives the current menu index, category and subcategory
                        // along with the id.
                        intent.putExtra("idx", idx);
                        intent.putExtra("cg", cg);
                        intent.putExtra("subcg", subcg);
                        intent.putExtra("id", s);
                        intent.setClass(AdvActivity.this, DetailActivity.class);
                        startActivity(intent);
                    }
                }});
            }catch(Exception e){
                // A failure while wiring listeners is only logged, which can leave the grid partly
                // set up.
                e.printStackTrace();
            }
    }
    /**
     * Reloads only when the menu index, category or subcategory differs from the current one, so
     * picking the same subcategory again keeps the rows.
     */
    public void loadData(String type, int idx, String cg,String subcg){
        if(!(this.idx==idx && this.cg.equals(cg) && this.subcg.equals(subcg))){ //如果分类条件变化，则重新加载数据
            adp.mCurPage=0;
            // Pages here hold 30 rows, replacing the adapter's default of 40.
            adp.mPageSize=30;
            adp.mHasMore=true;
            this.idx=idx;
            this.cg=cg;
            this.subcg=subcg;
            // The subcategory name is mapped to the id that the manager queries with.
            itemid = Constants.category_ids.get(subcg);
            tv_cg.setText(cg);
            tv_subcg.setText(subcg);
            adp.loadData(type, itemid);
        }
    }
    /**
     * Decodes the cached picture file with the half-size options. A file that fails to decode
     * leaves the view's current image, and cover keeps only the last decoded bitmap.
     */
    public void setImage(ImageView iv,String img){
        cover=BitmapFactory.decodeFile(img, opts);
        if(cover!=null) iv.setImageBitmap(cover);
    }
    /**
     * Holds the rows of the current load and fetches them a page at a time on worker threads,
     * posting each row and each status code through mHandler.
     */
    public class ImageAdapter extends BaseAdapter{
        Context ctx=null;
        Thread worker=null;
        Handler mHandler=null;
        RecipeManager mgr=new RecipeManager();
        /**
         * Category id of the current load; a ListThread reads it, and the type, only when it runs.
         */
        String cgid="0";
        /**
         * Filled on the UI thread with the rows that ListThread fetches.
         */
        List<RecipeSpec> rs=new ArrayList<RecipeSpec>();
        /**
         * Number of the last page requested. It is 0 after a reset, so the first worker asks for
         * page 1.
         */
        int mCurPage=0;
        // Counts the loads; a worker of an earlier load adds no rows and ends no paging.
        int mLoad=0;
        int mPageSize=40;
        String type;
        boolean mHasMore=true;
        public ImageAdapter(Context c, Handler handler){
            ctx=c;
            mHandler=handler;
        }
        public int getCount() { return rs.size(); }
        public Object getItem(int position) {
            return (rs!=null && position<rs.size()) ? rs.get(position) : null; 
        }
        public long getItemId(int position) { return 0;}
        public boolean hasMore() { return mHasMore; }
        /**
         * Ending paging also sends code 4, which shows the progress dialog; the worker's later
         * codes 6 and 3 dismiss it.
         */
        public void setHasMore(boolean h) { 
            if(!h){ 
                Message msg=mHandler.obtainMessage(4); 
                mHandler.sendMessage(msg); 
            }
            mHasMore=h; 
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            RecipeSpec item=(RecipeSpec)getItem(position);
            // A recycled view is kept only when its tag already holds this item's id, so its image
            // is not decoded again; every other case inflates a fresh row.
            if(    convertView==null || 
                convertView.getTag()==null || !convertView.getTag().equals(item.id)
                ){ //第一次加载或者没有缓存
                View v=null;
                if(item!=null){
                    v=LayoutInflater.from(ctx).inflate(R.layout.v_main_adv_listitem, null);
                    ImageView iv=(ImageView)v.findViewById(R.id.recipeImg);
                    TextView tv=(TextView)v.findViewById(R.id.recipeName);
                    // The worker has already resolved the picture path, so only the file decode
                    // happens here on the UI thread.
                    setImage(iv,item._cachePath);
                    tv.setText(item.title);
                    // Tagging the row with the id lets later calls reuse it and lets a click find
                    // the recipe.
                    v.setTag(item.id);
                }
                return v;
            }
            return convertView;
        }        
        /**
         * Empties the grid at once, makes earlier workers stale by raising mLoad, and fetches page
         * 1 of the new filter. mHasMore must already be true, or no page is loaded.
         */
        public void loadData(String type,String cgid){
            if(rs.size()>0){ 
                rs.clear();
                notifyDataSetChanged();
            }
            mLoad++;
            this.cgid=cgid;
            this.type=type;
            mCurPage=0;
            loadNextPage();
        }
        public void loadNextPage(){
            if(mHasMore){
                // The page number rises before the thread is made, so the thread reads the new
                // value. After a reset the first call fetches page 1 and the next call page 2.
                mCurPage++;
                // Each call starts its own thread with the page number just set.
                Thread worker=new ListThread();
                worker.start();
            } else {
                Log.d("cczw", ">>mHasMore=" + mHasMore);
            }
        }
        public void addOneItem(final RecipeSpec pp, final int load){
            // Added on the UI thread, which reads the list, and only while its load is shown.
            mHandler.post(new Runnable(){
                public void run(){ if(load==mLoad){ rs.add(pp); notifyDataSetChanged(); } }});
        }
        /**
         * Fetches one page, resolves a local picture path for each recipe and adds the rows one by
         * one through addOneItem.
         */
        public class ListThread extends Thread{
            // Read on the UI thread when the thread is made.
            int page=mCurPage, load=mLoad;
            @Override
            public void run() {
                // Code 4 shows the progress dialog while the page loads.
                Message msg=mHandler.obtainMessage(4);
                mHandler.sendMessage(msg); 
                try{
                    List<RecipeSpec> list= mgr.getCgRecipes(type,cgid, mPageSize, page);
                    // An empty or missing page ends paging, but only for the load still shown; a
                    // stale worker changes nothing here.
                    if(list==null || list.size()<1) {
                        if(load==mLoad) setHasMore(false); //没有更多数据了
                        // Code 6 then dismisses the dialog and tells the user that the bottom has
                        // been reached.
                        if(mPageSize>1 && load==mLoad) mHandler.sendMessage(mHandler.obtainMessage(6)); 
                    } else {
                        for(int i=0;i<list.size();i++){
                            RecipeSpec pp=list.get(i);
                            boolean forcenew=false;
                            try{
                                // A force_new of "1", even with spaces around it, sets the flag
                                // passed to getPic; any other value, or null, leaves it false.
                                if(pp.force_new!=null && pp.force_new.trim().equals("1")) forcenew=true;
                                // The picture is stored under the recipe id prefixed with s_, and
                                // the returned path is what setImage decodes.
                                pp._cachePath = mgr.getPic(pp.small_pic, "s_"+pp.id, forcenew);
                                addOneItem(pp, load);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }catch(Exception e){
                    // A failed fetch is logged and adds no rows, but paging stays on.
                    e.printStackTrace();
                }
                // Code 3 is sent after every page, even a failed or stale one, so the dialog
                // closes and the grid refreshes. It goes through the activity's handler, the same
                // one the adapter was given in onCreate.
                msg=handler.obtainMessage(3);
                handler.sendMessage(msg);
            }
        }
    }
}
