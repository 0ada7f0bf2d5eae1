/* Stand-in for RxPermissions' headless RxPermissionsFragment (com.tbruyelle.rxpermissions2). */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {
    private final SparseArray<AsyncSubject<Boolean>> subjects = new SparseArray<>();
    private int nextRequestCode = 42;

    AsyncSubject<Boolean> request(String[] permissions) {
        AsyncSubject<Boolean> subject = AsyncSubject.create();
        // Takes a new request code per call, counting up from 42; RxPermissionsFragment always
        // uses the one code 42.
        int requestCode = nextRequestCode++;
        subjects.put(requestCode, subject);
        requestPermissions(permissions, requestCode);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AsyncSubject<Boolean> subject = subjects.get(requestCode);
        if (subject == null) return;
        subjects.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        subject.onNext(granted);
        subject.onComplete();
    }
}
