// Stand-in for the live-TV app's EPG search service (a host service): searches the programmes a test gives it by name.
package com.fenmevik.service.data.epg.sourceplugin.hicloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenmevik.tv.common.ProgramInfo;
import com.fenmevik.tv.service.ISearchRemoteService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SearchService extends Service {

    private static final int MAX_KEYWORDS = 10;

    private final List<ProgramInfo> programs = new ArrayList<ProgramInfo>();
    /** Most recent first, without duplicates. */
    private final LinkedList<String> keywords = new LinkedList<String>();

    private final ISearchRemoteService.Stub binder = new ISearchRemoteService.Stub() {
        @Override
        public List<ProgramInfo> searchPrograms(String keyword) {
            List<ProgramInfo> found = new ArrayList<ProgramInfo>();
            if (keyword == null || keyword.trim().isEmpty()) {
                return found;
            }
            String key = keyword.trim().toLowerCase(Locale.ROOT);
            synchronized (keywords) {
                keywords.remove(keyword.trim());
                keywords.addFirst(keyword.trim());
                while (keywords.size() > MAX_KEYWORDS) {
                    keywords.removeLast();
                }
            }
            for (ProgramInfo p : programs) {
                if (p.getProgramName() != null && p.getProgramName().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(p);
                }
            }
            return found;
        }

        @Override
        public List<String> getRecentKeywords() {
            synchronized (keywords) {
                return new ArrayList<String>(keywords);
            }
        }
    };

    public void addProgram(ProgramInfo program) {
        programs.add(program);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
