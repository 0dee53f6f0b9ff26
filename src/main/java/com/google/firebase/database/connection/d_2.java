package com.google.firebase.database.connection;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class d_2 implements Runnable {
    public final boolean n;
    public final boolean o;
    public final PersistentConnectionImpl m;

    public d_2(PersistentConnectionImpl persistentConnectionImpl, boolean authFlag, boolean appCheckFlag) {
        this.m = persistentConnectionImpl;
        this.n = authFlag;
        this.o = appCheckFlag;
    }

    @Override
    public final void run() {
        PersistentConnectionImpl persistentConnectionImpl = this.m;
        boolean authFlag = this.n;
        boolean appCheckFlag = this.o;
        PersistentConnectionImpl.ConnectionState connectionState = persistentConnectionImpl.h;
        PersistentConnectionImpl.ConnectionState connectionState2 = PersistentConnectionImpl.ConnectionState.Disconnected;
        // Precondition: a fetch may only start from Disconnected.
        ConnectionUtils.a(connectionState == connectionState2, "Not in disconnected state: %s", connectionState);
        // Moving to GettingToken at once makes a second run fail the check above until the state
        // is reset.
        persistentConnectionImpl.h = PersistentConnectionImpl.ConnectionState.GettingToken;
        // Each run bumps B, and both listeners below carry this value, so results from an earlier
        // fetch can be told apart from the current one.
        long attempt = persistentConnectionImpl.B + 1;
        persistentConnectionImpl.B = attempt;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        persistentConnectionImpl.y.a("Trying to fetch auth token", null);
        // Both token requests are issued before either result is awaited. Listeners on the
        // combined task run on executor x.
        persistentConnectionImpl.v.a(authFlag, new PersistentConnectionImpl$1(taskCompletionSource));
        Task authTask = taskCompletionSource.getTask();
        TaskCompletionSource taskCompletionSource2 = new TaskCompletionSource();
        persistentConnectionImpl.y.a("Trying to fetch app check token", null);
        persistentConnectionImpl.w.a(appCheckFlag, new PersistentConnectionImpl$2(taskCompletionSource2));
        Task appCheckTask = taskCompletionSource2.getTask();
        Task task = Tasks.whenAll(authTask, appCheckTask);
        task.addOnSuccessListener(persistentConnectionImpl.x, new b_2(persistentConnectionImpl, attempt, authTask, appCheckTask));
        task.addOnFailureListener(persistentConnectionImpl.x, new a_2(persistentConnectionImpl, attempt));
    }
}
