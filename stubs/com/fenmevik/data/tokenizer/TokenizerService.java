// Stand-in for the firmware's tokenizer service (a host service): splits text into words and, for Chinese text, single characters.
package com.fenmevik.data.tokenizer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenmevik.data.ITokenizer;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TokenizerService extends Service {

    private final ITokenizer.TokenizerStub binder = new ITokenizer.TokenizerStub() {
        /** Word boundaries of the platform's break iterator; runs of letters or digits are tokens. */
        @Override
        public List<String> tokenize(String name) {
            List<String> tokens = new ArrayList<String>();
            if (name == null) {
                return tokens;
            }
            BreakIterator words = BreakIterator.getWordInstance(Locale.ROOT);
            words.setText(name);
            int start = words.first();
            for (int end = words.next(); end != BreakIterator.DONE; start = end, end = words.next()) {
                String word = name.substring(start, end);
                if (Character.isLetterOrDigit(word.codePointAt(0))) {
                    tokens.add(word);
                }
            }
            return tokens;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
