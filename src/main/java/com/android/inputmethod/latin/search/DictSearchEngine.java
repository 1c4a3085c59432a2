/*
 * Looks up word suggestions in a local binary dictionary on a worker thread that has its own
 * looper. openEngine opens the dictionary only if its file exists, and then starts the thread. run
 * creates the handler that getSuggestion posts words to. Each lookup fills the composer with the
 * word and the current keyboard, queries the dictionary, and hands the plain words, or null, to
 * the callback. Lookups and closeEngine both synchronize on the instance and share the dictionary,
 * callback and handler fields.
 */
package com.android.inputmethod.latin.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.inputmethod.keyboard.ProximityInfo;
import com.android.inputmethod.latin.ReadOnlyBinaryDictionary;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.WordComposer;
import com.bralerix.inputmethod.keyboard.KeyboardSwitcher;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

class DictSearchEngine extends Thread implements ISearchEngine {

    /**
     * The only dictionary source; if no file exists here, openEngine does nothing and the worker
     * thread never starts.
     */
    static final String sLocalDictPath = "/sdcard/search_dict.dict";
    
    /**
     * Set on the worker thread in run and cleared when its loop ends; while it is null,
     * getSuggestion silently drops the word.
     */
    private Handler theHandler;
    private WordComposer composer = new WordComposer();
    private ReadOnlyBinaryDictionary rbd;
    private ISearchEngineCallback callback;
    
    @Override
    public void getSuggestion(String word) {
        if(null != theHandler) {
            // Dropping queued requests first keeps only the newest word, e.g. "c", "ca", "cat"
            // typed within 200 ms leads to one lookup for "cat"; a null word just cancels what was
            // queued.
            theHandler.removeMessages(MsgGetSuggestion);
            
            if(null != word) {
                Message msg = theHandler.obtainMessage(MsgGetSuggestion);
                msg.obj = word;
                theHandler.sendMessageDelayed(msg, 200);
            }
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
        
        if(null != rbd) {
            callback = null;
            rbd.close();
            rbd = null;
        }
    }

    @Override
    public void openEngine(final String parameter) {
        if(null == rbd) {
            File f = new File(sLocalDictPath);

            if(f.exists()) {
                // Offset 0 and the file's length make the whole file the dictionary, read as
                // English.
                rbd = new ReadOnlyBinaryDictionary(sLocalDictPath, 0, f.length(), false, Locale.ENGLISH, "main");
                super.start();
            }
        }
    }
    
    public void run() {
        // Must come before the Handler is built so that the handler binds to this thread's message
        // queue.
        Looper.prepare();
        
        theHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                
                if(MsgQuit == msg.what) {
                    Looper.myLooper().quit();
                }
                else if(MsgGetSuggestion == msg.what) {
                    String input = (String)msg.obj;

                    if(!TextUtils.isEmpty(input)) {
                        // Read outside the lock from whatever keyboard is current when the message
                        // is handled.
                        ProximityInfo pii = KeyboardSwitcher.getInstance().getKeyboard().getProximityInfo();
                        
                        synchronized(DictSearchEngine.this) {
                            if(callback != null && rbd != null) {
                                composer.setComposingWord(input, KeyboardSwitcher.getInstance().getKeyboard());
                                ArrayList<SuggestedWords.SuggestedWordInfo> list = rbd.getSuggestions(composer, null, pii, false, null);
                                
                                if(null != list) {
                                    List<String> ret = new LinkedList<String>();
                                    
                                    for(SuggestedWords.SuggestedWordInfo info : list) {
                                        // Only the word text is kept, in the order the dictionary
                                        // returned.
                                        ret.add(info.mWord);
                                    }
                                    
                                    callback.onSuggestion(input, ret);
                                } else {
                                    // A null result from the dictionary is passed on as null, not
                                    // as an empty list.
                                    callback.onSuggestion(input, null);
                                }
                            }
                        }
                    }
                }
            }
        };
        
        // A close that came before the handler existed (it drops rbd) ends the thread here.
        synchronized(this) {
            if(null == rbd) {
                theHandler = null;
                return;
            }
        }
        // Blocks until MsgQuit is handled; clearing the handler afterwards makes later
        // getSuggestion calls no-ops.
        Looper.loop();
        theHandler = null;
    }

}
