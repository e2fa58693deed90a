package butterknife.a;

// Sets the shared flag back to true.
class f implements Runnable {
    @Override
    public void run() {
        // Writes a static field, so the change is shared by every user of that class rather than
        // tied to this instance.
        e.a = true;
    }
}
