// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

/** Plays one animation a track. update() advances the tracks and tells each entry's listener of the events passed, of
 * each loop or one-shot completed, and of its end. A listener may set another animation on its track from a callback:
 * what follows in that update then leaves the old entry alone. */
public class AnimationState {
	private final AnimationStateData data;
	private final Array<TrackEntry> tracks = new Array<TrackEntry>();
	private float timeScale = 1;

	public AnimationState (AnimationStateData data) {
		this.data = data;
	}

	public void setTimeScale (float timeScale) {
		this.timeScale = timeScale;
	}

	public TrackEntry getCurrent (int trackIndex) {
		return trackIndex < tracks.size ? tracks.get(trackIndex) : null;
	}

	/** Replaces the track's entry; the old entry's listener gets end. */
	public TrackEntry setAnimation (int trackIndex, String animationName, boolean loop) {
		TrackEntry entry = new TrackEntry(data.getSkeletonData().findAnimation(animationName), loop);
		TrackEntry old = getCurrent(trackIndex);
		if (old != null) end(trackIndex, old);
		while (tracks.size <= trackIndex)
			tracks.add(null);
		tracks.set(trackIndex, entry);
		return entry;
	}

	/** Bone and slot timelines are not read by this stand-in, so there is no pose to apply. */
	public void apply (Skeleton skeleton) {
	}

	public void update (float delta) {
		delta *= timeScale;
		for (int i = 0; i < tracks.size; i++) {
			TrackEntry entry = tracks.get(i);
			if (entry == null) continue;
			if (!entry.started) {
				entry.started = true;
				if (entry.listener != null) entry.listener.start(i);
				if (tracks.get(i) != entry) continue;
			}
			float from = entry.time, to = from + delta, duration = entry.animation.duration;
			entry.time = to;
			if (entry.loop && duration <= 0) continue;
			if (!entry.loop) {
				boolean done = to >= duration;
				if (!fireEvents(i, entry, from, done ? Float.MAX_VALUE : to, 0)) continue;
				if (done) {
					if (entry.listener != null) entry.listener.complete(i, 1);
					if (tracks.get(i) != entry) continue;
					// A finished one-shot is cleared from its track and gets end here, while Spine
					// 2.x keeps it on the track until it is replaced.
					tracks.set(i, null);
					end(i, entry);
				}
				continue;
			}
			// Loops: one pass a cycle, each ending in complete with the number of loops done.
			while (true) {
				int loop = (int)(from / duration);
				float cycleEnd = (loop + 1) * duration;
				if (!fireEvents(i, entry, from, Math.min(to, cycleEnd), loop * duration)) break;
				if (to < cycleEnd) break;
				if (entry.listener != null) entry.listener.complete(i, loop + 1);
				if (tracks.get(i) != entry) break;
				from = cycleEnd;
			}
		}
	}

	/** Fires the events keyed from (inclusive) to (exclusive), in time order; false once the track has another entry. */
	private boolean fireEvents (int trackIndex, TrackEntry entry, float from, float to, float cycleStart) {
		Animation animation = entry.animation;
		for (int e = 0; e < animation.events.size; e++) {
			float time = cycleStart + animation.eventTimes.get(e);
			if (time < from || time >= to) continue;
			if (entry.listener != null) entry.listener.event(trackIndex, new Event(animation.events.get(e)));
			if (tracks.get(trackIndex) != entry) return false;
		}
		return true;
	}

	private void end (int trackIndex, TrackEntry entry) {
		if (entry.ended) return;
		entry.ended = true;
		if (entry.listener != null) entry.listener.end(trackIndex);
	}

	public interface AnimationStateListener {
		void start (int trackIndex);

		void event (int trackIndex, Event event);

		void end (int trackIndex);

		void complete (int trackIndex, int loopCount);
	}

	/** An animation playing on a track. */
	public static class TrackEntry {
		final Animation animation;
		final boolean loop;
		float time;
		boolean started, ended;
		AnimationStateListener listener;

		TrackEntry (Animation animation, boolean loop) {
			this.animation = animation;
			this.loop = loop;
		}

		public void setListener (AnimationStateListener listener) {
			this.listener = listener;
		}

		public void setTime (float time) {
			this.time = time;
		}

		/** True once the animation has played through once. */
		public boolean isComplete () {
			return time >= animation.duration;
		}
	}
}
