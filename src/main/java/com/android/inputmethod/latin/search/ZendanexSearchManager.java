/*
 * Shows a strip of web-search suggestions above the keyboard while the user types in a browser,
 * and opens a search for a tapped suggestion. Typed words arrive through onWord, go to a search
 * engine, and come back through onSuggestion, which updates the strip on the main handler. The
 * nested SearchViewInfo holds the strip's views and also serves as the adapter for the expanded
 * list. onStartInputView builds the strip and opens an engine, and onInputWindowHidden tears both
 * down. lastSugWord ties each reply to the word that was asked for.
 */
package com.android.inputmethod.latin.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.LatinIME;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.application.IMEApplication;
import com.bralerix.datacollect.sdk.Agent;
import com.bralerix.download.utils.Logger;
import com.bralerix.inputmethod.keyboard.KeyboardSwitcher;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts at once as engine callback, word listener and click listener for every view in the strip,
 * so onClick tells its sources apart by identity and type.
 */
public class ZendanexSearchManager implements ISearchEngineCallback,LatinIME.WordListener,View.OnClickListener {

	 private static ZendanexSearchManager sInst;
	 private ISearchEngine searchEngine;
	 /**
	  * Last word sent to the engine; replies for any other word are dropped, and repeats of it are
	  * not sent again.
	  */
	 private String lastSugWord="";
	 /**
	  * Number of suggestion chips shown inline; any more are reached through the expanded list.
	  */
	 private static final int sMaxSuggestionCount=5;
	 private static final String sSearchSuggestionKey="sSearchSuggestionKey";
	 /**
	  * Holds the views of one attached strip, all null between sessions, and adapts the current
	  * suggestions for the expanded ListView.
	  */
	 static class SearchViewInfo extends BaseAdapter
	 {
		ViewGroup rootView;
		ViewGroup suggestionContainer;
	    List<String> suggestions;
		ImageView leftView,rightView;
		ListView    listView;
		SearchScrollView searchScrollView;
		View        tv_msg;
		
		void showMoreSuggestion(){
			
			// Removes any list left from an earlier expand so only one list is ever added to the
			// frame.
			hideMoreSuggestion();
			if(suggestions==null||suggestions.size()==0)
				return;

			if(KeyboardSwitcher.getInstance()==null)
				return;
			KeyboardSwitcher kw = KeyboardSwitcher.getInstance();
			View inputView = kw.getInputView();
			if(inputView==null)
				return;
			ViewGroup vg=(ViewGroup) inputView.findViewById(R.id.main_keyboard_frame);
			if(vg==null)
				return;
			
			int w=vg.getWidth();
			int h=vg.getHeight();
			
			listView=new ListView(inputView.getContext());
			final Resources res = IMEApplication.getContext().getResources();
			listView.setBackgroundColor(res.getColor(R.color.search_top_stroke_color));
			
			boolean isInContainerView =false;
			for(int i=0;i<vg.getChildCount();i++) {
				if(vg.getChildAt(i)==rootView) {
					isInContainerView=true;
					break;
				}
			}
			// The list sits below the strip, so when the strip is inside the keyboard frame its
			// height is taken off; for example, an 800px frame and a 120px strip give a 680px
			// list.
			if(isInContainerView) {
				h-=res.getDimensionPixelSize(R.dimen.suggestions_strip_height);
			}
			
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(w,h);
			lp.addRule(RelativeLayout.BELOW,rootView.getId());
			vg.addView(listView,lp);
			
			listView.setAdapter(this);		
			// INVISIBLE rather than GONE keeps the strip's layout while the list covers the
			// keyboard.
			suggestionContainer.setVisibility(View.INVISIBLE);
			
		}
		void hideMoreSuggestion(){
			// Undoes showMoreSuggestion: the inline chips come back and the list, if present, is
			// taken out of its parent.
			if(suggestionContainer!=null&&suggestionContainer.getVisibility()!=View.VISIBLE)
				suggestionContainer.setVisibility(View.VISIBLE);
			
			try{
				
			if(listView!=null){
			ViewGroup vg=(ViewGroup) listView.getParent();
			vg.removeView(listView);
			listView=null;
			}
			
			}catch(Exception e){};	
			listView=null;
		}
		/**
		 * Stores the list itself, not a copy, so later changes to it show up in getCount and
		 * getView.
		 */
		void updateText(List<String> txts){
			
			suggestions=txts;
			if(searchScrollView!=null)
				searchScrollView.shouldCheckScroll(true);
			
			// An empty or null list hides every chip and the right icon but keeps the child views,
			// so the next update can reuse them.
			if((txts == null || txts.size() ==0)){
				for(int i = 0; i < suggestionContainer.getChildCount(); i++){
					suggestionContainer.getChildAt(i).setVisibility(View.GONE);
				}
				rightView.setVisibility(View.GONE);
				return;
			}
	
			// Scrolls the chip row back to its start so a new set of words is not shown part-way
			// along.
			try {
					View vv=(View) suggestionContainer.getParent();
					int x=vv.getScrollX();
					if(x!=0)
					{
					vv.scrollTo(0, vv.getScrollY());
					};
				} catch (Exception e) {}
			
			// With 7 suggestions, 5 chips are filled, hasMore is true and the right icon offers
			// more; with 3, three chips are filled and it offers close.
			boolean hasMore=txts.size() >sMaxSuggestionCount;
			int idx = 0;
			for(idx = 0; idx < sMaxSuggestionCount  && idx  < txts.size(); idx++){
				
				View root;
				String txt;
				TextView tv=null;
				// Reuses existing chips and inflates only the missing ones, so at most five
				// children ever exist.
				if(idx >= suggestionContainer.getChildCount()){
					root = View.inflate(rootView.getContext(), R.layout.search_suggestion_word, null);
					ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
					tv=(TextView) root.findViewById(R.id.tv_msg);
					tv.setOnClickListener(ZendanexSearchManager.get());
					tv.setBackgroundResource(R.drawable.selector_popup);
					suggestionContainer.addView(root,lp);
				}else{
					root = suggestionContainer.getChildAt(idx);
					// An empty update hid it; it shows again with its new word.
					root.setVisibility(View.VISIBLE);
				}
				if(tv==null)
			       tv	=(TextView) root.findViewById(R.id.tv_msg);
				txt=txts.get(idx);
				tv.setText(txt);
				tv.setTag(txt);
			}
			
			// Drops surplus chips from the end; going from 5 words to 2 removes three children.
			while(idx < suggestionContainer.getChildCount()){
				suggestionContainer.removeViewAt(suggestionContainer.getChildCount() - 1);
			}
			leftView.setImageResource(R.drawable.search_icon_search);
			rightView.setVisibility(View.VISIBLE);
			rightView.setImageResource(hasMore?R.drawable.search_icon_more:R.drawable.search_icon_close);
		}
		/**
		 * A null root tears the strip down and takes it out of the input view's parent; otherwise
		 * it binds the views found in the given root.
		 */
		void attach(ViewGroup root){
			
			if(root == null){
				hideMoreSuggestion();
				if(suggestionContainer!=null){
					suggestionContainer.removeAllViews();
					suggestionContainer.setVisibility(View.GONE);
					suggestionContainer=null;
				}
				if(rootView!=null){
				rootView.removeAllViews();
				rootView.setVisibility(View.GONE);
				KeyboardSwitcher kw = KeyboardSwitcher.getInstance();
				View inputView = kw.getInputView();
				ViewGroup rv=(ViewGroup) inputView.getParent();
				rv.removeView(rootView);
				rootView=null;
				}
				rightView=null;
				leftView=null;
				tv_msg=null;
				searchScrollView=null;
				
				// Clears the list last passed to updateText, the same object the caller supplied.
				if(suggestions!=null)
				suggestions.clear();
				return;
			}
			rootView = root;
			searchScrollView=(SearchScrollView) root.findViewById(R.id.suggestions_strip);
			rightView=(ImageView) root.findViewById(R.id.iv_soft_icon);
			rightView.setImageResource(0);
			rightView.setOnClickListener(ZendanexSearchManager.get());
			tv_msg=rootView.findViewById(R.id.tv_msg);
			leftView=(ImageView) root.findViewById(R.id.iv_close);
			suggestionContainer=(ViewGroup) root.findViewById(R.id.suggestion_container);
			
		}
		/**
		 * True only between attach(root) and attach(null); most entry points return early
		 * otherwise.
		 */
		boolean valid(){
			
			return rootView!=null&&rightView!=null;
		}
		@Override
		public int getCount() {
			return suggestions==null?0:suggestions.size();
		}
		@Override
		public Object getItem(int position) {
			return suggestions.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycles the row the ListView passes back; each new row is given the strip's height
			// so rows match the chips in size.
			TextView tv=(TextView) convertView;
			if(tv==null){
				tv=(TextView) View.inflate(parent.getContext(), R.layout.suggestion_word, null);
				final Resources res = IMEApplication.getContext().getResources();
				AbsListView.LayoutParams lp=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,res.getDimensionPixelSize(R.dimen.suggestions_strip_height));
				tv.setLayoutParams(lp);
			}
			String txt=suggestions.get(position);
			tv.setText(txt);
			tv.setOnClickListener(ZendanexSearchManager.get());
			tv.setTag(txt);
			return tv;
		}
	 };
	 SearchViewInfo svi=new SearchViewInfo();
	/**
	 * Set once a word has been sent to the engine in this session, and read when the window hides
	 * to decide whether to report a session.
	 */
	private boolean session_input=false;
	 private ZendanexSearchManager(){
		 
	 }
     /**
      * Lazily created singleton, not synchronized, so it is expected to be called from the main
      * thread.
      */
     public static ZendanexSearchManager get(){
    	 if(sInst==null)
    		 sInst=new ZendanexSearchManager();
    	 return sInst;
     }
     /**
      * Returns the strip's layout height, which onStartInputView sets to the strip height, or 0
      * when no strip is attached.
      */
     public int getSearchViewHeight(){
    	 if(!svi.valid())
    		 return 0;
    
    	 return svi.rootView.getLayoutParams().height;
     }
    
     
    private boolean showSearchView(EditorInfo attribute) {
		if (attribute == null ||
		        TextUtils.isEmpty(attribute.packageName)) {
		    return false;
		}
		
		Logger.d(String.format("package: %s, type: %x,  opt: %x, noSugg: %s",
		        attribute.packageName, attribute.inputType, attribute.imeOptions, 
		        (attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0));
	
		
		// Only two fixed browser package names, or names containing "browser" somewhere after the
		// first character, get the strip.
		if ("com.android.chrome".equals(attribute.packageName)
		        || "org.mozilla.firefox".equals(attribute.packageName)
		        || attribute.packageName.indexOf("browser") > 0) {
		    return true;
		}
		return false;
	}

	/**
	 * Keeps the strip just above the keyboard by setting its bottom margin to the keyboard
	 * container's current height.
	 */
	public void adjustPosition() {
		
		if(!svi.valid())
			return;
		
		try {
		KeyboardSwitcher kw = KeyboardSwitcher.getInstance();
		View inputView = kw.getInputView();
		View keyboard_container = inputView.findViewById(R.id.keyboard_container);
		FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) svi.rootView.getLayoutParams();
		lp.bottomMargin = keyboard_container.getHeight();
		}catch(Throwable t)
		{
			Logger.e(t);
		}
	}
	
	public void onStartInputView(LatinIME _latinIME, EditorInfo attribute) {
		lastSugWord="";
		// Clears any strip from the previous editor first, so a stale one is never left behind.
		svi.attach(null);
		ViewGroup searchView = null;
		
		if(!isEnabled()){
			if(searchView != null){
				searchView.setVisibility(View.GONE);
			}
			
			return;
		}
		
		if(showSearchView(attribute)){
			try {
			KeyboardSwitcher kw = KeyboardSwitcher.getInstance();
			View inputView = kw.getInputView();
			View keyboard_container = inputView.findViewById(R.id.keyboard_container);
			ViewGroup rootview = (ViewGroup) inputView.getParent();
			if(rootview == null){
				return;
			}
			searchView = (ViewGroup) View.inflate(_latinIME, R.layout.search_view_layout, null);
			searchView.setFocusable(false);
			searchView.setFocusableInTouchMode(false);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, _latinIME.getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height), Gravity.BOTTOM);
			// The strip is added to the input view's parent and lifted above the keyboard by a
			// margin equal to the keyboard container height.
			lp.bottomMargin = keyboard_container.getHeight();
			rootview.addView(searchView, lp);
			}catch(Throwable t)
			{
				Logger.e(t);
				return;
			}
			svi.attach(searchView);
			if(searchView != null)
			{
				searchView.setVisibility(View.INVISIBLE);
				// The list was just cleared by attach(null), so this hides the chips until the
				// first reply arrives.
				svi.updateText(svi.suggestions);
			}
			// Any earlier engine is closed before a new one takes the callback, so only one engine
			// is ever registered.
			closeSeachEngin();
			if(svi.valid()){
				// The local search dictionary answers where its file is present, the search server otherwise.
				searchEngine=new File(DictSearchEngine.sLocalDictPath).exists() ? new DictSearchEngine() : new OnlineSearchEngine();
				searchEngine.setCallback(this);
				searchEngine.openEngine(null);
				session_input=false;
			}
		}else{
			if(searchView != null){
				searchView.setVisibility(View.GONE);
			}
		}
		lastSugWord="";
	}
	 @Override
	    public void onSuggestion( String input,final List<String> sugList) {
		Logger.d(new StringBuilder().append("onSuggestion").append(input)
				.append(" -> ").append(lastSugWord).append(" -> ")
				.append(sugList == null ? 0 : sugList.size()).toString());
		if (input == null) {
			return;
		}
		

	// A reply for a word other than the last one asked for is stale and is ignored.
	if (!input.equals(lastSugWord)) {
		return;
	}
	
	// View changes run on the main handler; the strip may have been torn down by then, which the
	// valid check covers.
	IMEApplication.getContext().getMainHandler().post(new Runnable() {
		
		@Override
		public void run() {
			
		    if(svi==null||!svi.valid()) //cancelled
			  return;
			
			// An empty reply hides the whole strip, and any other reply shows it with the new
			// words.
			if (sugList == null || sugList.size() == 0)
			svi.rootView.setVisibility(View.INVISIBLE);
			  else
			   {
			if (svi.rootView.getVisibility() != View.VISIBLE)
			{
				svi.rootView.setVisibility(View.VISIBLE);
			}
			svi.updateText(sugList);
			
		}
		  }
		});
	    }
    /**
     * Clears the callback and the field so no later reply can reach this manager.
     */
    private void closeSeachEngin() {
        if(searchEngine!=null)
        {
        	searchEngine.getSuggestion(null);
        searchEngine.closeEngine();
        searchEngine.setCallback(null);
        searchEngine=null;
        }
        
	}

	public void onInputWindowHidden() {
		svi.attach(null);
		closeSeachEngin();
		lastSugWord="";
		// A session event is reported only if at least one word was sent since the strip opened.
		if(session_input)
		{
			Logger.d("session");
			Agent.onEvent(IMEApplication.getContext(), "search_engin", "session", null,null);
		}
		
		session_input=false;
	}

	@Override
	public boolean isCurrentInputEnabled() {
		return (svi != null && svi.valid());
	}
	
	public boolean isEnabled(){
		
		// The setting defaults to true, so search suggestions are on until turned off.
		return PreferenceManager.getDefaultSharedPreferences(IMEApplication.getContext()).getBoolean(sSearchSuggestionKey, true);
		
	}

	public void setEnabled(boolean b) {
		
		// Nothing is recorded or rebuilt when the value does not change.
		if(b==isEnabled())
			return;
		Agent.onEvent(IMEApplication.getContext(), "search_engin", "enable",String.valueOf(b),null);
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(IMEApplication.getContext());
		sp.edit().putBoolean(sSearchSuggestionKey, b).commit();
		// Turning it off tears down the strip at once; turning it on rebuilds it for the current
		// editor and has the IME send the current word again.
		if(!b){
			onInputWindowHidden();
		}else if(LatinIME.mLatinIME!=null)
		{
			onStartInputView(LatinIME.mLatinIME, LatinIME.mLatinIME.getCurrentInputEditorInfo());
			LatinIME.mLatinIME.notifyWordListener();
		}
	}
	@Override
	public void onWord(final String word) {
		
		if(!svi.valid())
			return;
		
		// A null word or a repeat of the last word sends no new request.
		if(word==null||word.equals(lastSugWord))
			return;
		
		Logger.d("onWord: "+word+" -> "+lastSugWord);
		lastSugWord=word;

		// An empty word hides the strip without asking the engine.
		if(TextUtils.isEmpty(word))
		{if(svi.rootView.getVisibility() != View.INVISIBLE){
			svi.rootView.setVisibility(View.INVISIBLE);
		}}

		else if(searchEngine!=null){
			session_input=true;
			searchEngine.getSuggestion(word);
		}
	
	}
@Override
public void onClick(View v) {
	
	if(svi==null||!svi.valid())
	   return;
	
	// The left icon takes clicks only while the expanded list is shown; tapping it collapses the
	// list and restores the search icon.
	if(v==svi.leftView)
	{StringBuffer sb=new StringBuffer();
	for(String s:svi.suggestions)
	{
		sb.append(s);
		sb.append('\n');
	}
		Map<String, String> xmMap = new HashMap<String,String>();
		xmMap.put("n", sb.toString());
		Agent.onEvent(IMEApplication.getContext(), "search_engin", "list","hide",xmMap);
	svi.hideMoreSuggestion();
	svi.updateText(svi.suggestions);
	svi.leftView.setImageResource(R.drawable.search_icon_search);
	svi.leftView.setOnClickListener(null);
	svi.leftView.setEnabled(false);
	svi.tv_msg.setVisibility(View.GONE);
	}
	else if(v==svi.rightView)
	{
		if(svi.suggestions==null)
			return;
		// With the list open, the right icon closes it, just as the left icon does.
		if(svi.listView!=null){
			StringBuffer sb=new StringBuffer();
			for(String s:svi.suggestions)
			{
				sb.append(s);
				sb.append('\n');
			}
			Map<String, String> xmMap = new HashMap<String,String>();
			xmMap.put("n", sb.toString());
			Agent.onEvent(IMEApplication.getContext(), "search_engin", "list","hide",xmMap);
			svi.hideMoreSuggestion();
			svi.updateText(svi.suggestions);
			svi.leftView.setImageResource(R.drawable.search_icon_search);
			svi.leftView.setOnClickListener(null);
			svi.leftView.setEnabled(false);
			svi.tv_msg.setVisibility(View.GONE);
			return;
		}
		
		// More than five words: expand into the full list and turn the left icon into a back
		// button.
		boolean hasMore=svi.suggestions.size()>sMaxSuggestionCount;
		if(hasMore)
		{
	    StringBuffer sb=new StringBuffer();
		for(String s:svi.suggestions)
		{
			sb.append(s);
			sb.append('\n');
		}
		Map<String, String> xmMap = new HashMap<String,String>();
		xmMap.put("n", sb.toString());
		Agent.onEvent(IMEApplication.getContext(), "search_engin", "list", "show",xmMap);
		svi.showMoreSuggestion();
		svi.leftView.setImageResource(R.drawable.cropimage_back_pressed);
		svi.leftView.setOnClickListener(this);
		svi.leftView.setEnabled(true);
		svi.tv_msg.setVisibility(View.VISIBLE);
		}else
		{
			// Five or fewer words: the right icon acts as close and hides the chips; since
			// suggestions becomes null, later taps on it return early.
			svi.updateText(null);
		}
	
	}else if(v instanceof TextView)
	{
		
		// Any other clicked TextView is a chip or a list row, whose text is the suggestion.
		TextView tv=(TextView) v;
		String txt = tv.getText().toString();
		if(!TextUtils.isEmpty(txt)){
			
			Intent i= new Intent(Intent.ACTION_VIEW);
            // The word is form-encoded into the query, so "new york" becomes "new+york".
            String uri="http://www.google.com/#q="+URLEncoder.encode(txt);
            i.setData(Uri.parse(uri));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IMEApplication.getContext().startActivity(i);
		
	        StringBuffer sb=new StringBuffer();
	      	  for(String s:svi.suggestions)
	      	  {
	      		  sb.append(s);
	      		  sb.append('\n');
	      	  }

	      	  Map<String, String> xmMap = new HashMap<String,String>();
	      	  xmMap.put("n", sb.toString());
	      	  Agent.onEvent(IMEApplication.getContext(), "search_engin", "click", txt, xmMap);
		}
		// Closes the list and asks, through a local broadcast, for the keyboard to be hidden while
		// the search opens.
		svi.hideMoreSuggestion();

		// Broadcast a request to hide the keyboard
		Intent intent = new Intent(Constants.LocalBroadcast_HIDE_KEYBAORD);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(IMEApplication.getContext());
		lbm.sendBroadcast(intent);
	}
	
}
}
