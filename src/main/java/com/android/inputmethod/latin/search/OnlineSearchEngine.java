/*
 * Fetches search completions over HTTP on a worker thread that has its own looper. openEngine
 * starts the thread. getSuggestion posts the newest word to the handler, or parks it in pendingSug
 * until run has created the handler and forwards it. Each request URL-encodes the word and fetches
 * XML. onHttpResult collects the data attributes of the suggestion elements, drops duplicates and
 * passes them to the callback. Any exception reports null instead. closeEngine queues a quit and
 * sets closed, which run checks so that a close before startup ends the thread.
 */
package com.android.inputmethod.latin.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.android.inputmethod.latin.WordComposer;
import com.bralerix.download.utils.Logger;
import com.bralerix.http.RestNetworkUtils;
import com.bralerix.inputmethod.keyboard.KeyboardSwitcher;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class OnlineSearchEngine extends Thread implements ISearchEngine {
    private static final String sURLFormat = "https://google.com/complete/search?output=xml&q=";
    
    private Handler theHandler;
    private WordComposer composer = new WordComposer();

    private ISearchEngineCallback callback;
    
    /**
     * Created lazily and reused for every response; it is only touched on the worker thread.
     */
    private XmlPullParser parser;

    @Override
    public synchronized void getSuggestion(String word) {
        if(null != theHandler) {
            theHandler.removeMessages(MsgGetSuggestion);
            
            if(null != word) {
                Message msg = theHandler.obtainMessage(MsgGetSuggestion);
                msg.obj = word;
                // Sent with no delay, unlike the dictionary engine; removing queued requests first
                // still leaves only the newest word.
                theHandler.sendMessage(msg);
            }
        }
        else {
            // Only the latest word waits here; a null word before startup clears it.
            pendingSug = word;
        }
    }

    @Override
    public void setCallback(ISearchEngineCallback cb) {
        callback = cb;
    }

    @Override
    public synchronized void closeEngine() {
        if(null != theHandler) {
            theHandler.sendEmptyMessage(MsgQuit);
        }
        // Read by run under the same lock to decide whether to start looping.
        closed = true;
        pendingSug = null;
    }

    @Override
    public void openEngine(final String parameter) {
        super.start();
    }
    
    private void onHttpResult(final String s, final String input) throws XmlPullParserException, IOException {
        synchronized(this) {
            // Checked first so that no parsing is done when nobody listens.
            if(null == callback) {
                return;
            }
        }
        
        // The set merges duplicates after trimming, so " cat" and "cat" become one entry; the list
        // built from it follows hash iteration order, not the response order.
        Set<String> ret = new HashSet<String>();
        int evt;
        
        if(null == parser) {
            parser = Xml.newPullParser();
        }
        
        parser.setInput(new StringReader(s));
        evt = parser.getEventType();
        
        while(XmlPullParser.END_DOCUMENT != evt) {
            if(XmlPullParser.START_TAG == evt) {
                // Only start tags named suggestion count, and their data attribute is read with no
                // namespace.
                if("suggestion".equals(parser.getName())) {
                    String str = parser.getAttributeValue(null, "data");
                    
                    if(!TextUtils.isEmpty(str)) {
                        ret.add(str.trim());
                    }
                }
            }
            
            evt = parser.next();
        }
        
        List<String> retList = new LinkedList<String>();
        
        for(String ss : ret) {
            retList.add(ss);
        }
        
        // Checked again under the lock because setCallback may have changed the callback while
        // parsing ran outside it.
        synchronized(this) {
            if(null != callback) {
                callback.onSuggestion(input, retList);
            }
        }
    }
    
    private String pendingSug;
    private boolean closed;
    
    @Override
    public void run() {
        Looper.prepare();
        
        theHandler = new Handler() {
            public void handleMessage(Message msg) {
                String input;
                
                if(MsgQuit == msg.what) {
                    Looper.myLooper().quit();
                    pendingSug = null;
                }
                else if(MsgGetSuggestion == msg.what) {
                    input = (String)msg.obj;

                    if(!TextUtils.isEmpty(input)) {
                        try{
                            composer.setComposingWord(input, KeyboardSwitcher.getInstance().getKeyboard());
                            // The single-argument URLEncoder.encode uses the platform default
                            // charset, e.g. "new york" becomes "new+york".
                            String url = sURLFormat + URLEncoder.encode(input);
                            String ret = RestNetworkUtils.doHttp(url);
                            
                            Logger.d(url + " -> " + ret);
                            onHttpResult(ret, input);
                        } catch(Exception ex) {
                            Logger.e(ex);
                            
                            if(null != callback) {
                                callback.onSuggestion(input, null);
                            }
                        }
                    }
                }
            }
        };
        
        // Read only after the handler exists, under the lock getSuggestion takes, so a word
        // requested during startup is sent through it now. A close that came before the handler
        // existed ends the thread here.
        String pend;
        synchronized(this) {
            if(closed) {
                theHandler = null;
                return;
            }
            pend = pendingSug;
            pendingSug = null;
        }
        
        if(!TextUtils.isEmpty(pend)) {
            // The handler now exists, so this call posts the parked word as a normal request.
            getSuggestion(pend);
        }
        
        // Runs until MsgQuit; afterwards getSuggestion parks words again instead of posting them.
        Looper.loop();
        theHandler = null;
    }

}
