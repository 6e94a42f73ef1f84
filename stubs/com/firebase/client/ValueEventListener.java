// Stand-in for the legacy Firebase client's ValueEventListener (the Firebase service can't be had
// here): told, on the main thread, the data a read found.
package com.firebase.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
