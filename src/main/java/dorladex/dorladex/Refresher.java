package dorladex.dorladex;

/**
 * The thread behind PieGraph and UpdatableTable: it calls its Updater every period while it is
 * not paused, until stop.  stop may be called from inside updateMe.
 */
class Refresher implements Runnable {
    Updater updater;
    Object context;
    long period;
    boolean paused, stopped;

    Refresher(Updater u, Object context, long period, boolean paused) {
	updater = u;
	this.context = context;
	this.period = period;
	this.paused = paused;
	Thread t = new Thread(this, "Refresher");
	t.setDaemon(true);
	t.start();
    }

    public void run() {
	while (true) {
	    synchronized (this) {
		try {
		    wait(period);
		    while (paused && !stopped)
			wait();
		} catch (InterruptedException ex) {
		    return;
		}
		if (stopped)
		    return;
	    }
	    try {
		updater.updateMe(context);
	    } catch (RuntimeException ex) {
		Debug.printStackTrace(ex);
	    }
	}
    }

    synchronized void pause() {
	paused = true;
    }

    synchronized void resume() {
	paused = false;
	notifyAll();
    }

    synchronized void stop() {
	stopped = true;
	notifyAll();
    }
}
