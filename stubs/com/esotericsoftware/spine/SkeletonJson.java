// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/** Reads a skeleton JSON file: bones, slots, the default skin's region attachments, events and the animations'
 * event keys and lengths. The scale applies to positions and sizes. */
public class SkeletonJson {
	private final TextureAtlas atlas;
	private float scale = 1;

	public SkeletonJson (TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public void setScale (float scale) {
		this.scale = scale;
	}

	public SkeletonData readSkeletonData (FileHandle file) {
		JsonValue root = new JsonReader().parse(file);
		SkeletonData data = new SkeletonData();

		for (JsonValue bone = root.getChild("bones"); bone != null; bone = bone.next) {
			data.boneNames.add(bone.getString("name"));
			data.boneParents.add(bone.getString("parent", null));
			// Only each bone's name, parent, x and y are read here; the Spine runtime also reads a
			// bone's rotation, scale and length, which this stub ignores.
			data.bonePositions.add(new float[] {bone.getFloat("x", 0) * scale, bone.getFloat("y", 0) * scale});
		}

		JsonValue skin = root.has("skins") ? root.get("skins").get("default") : null;
		for (JsonValue slot = root.getChild("slots"); slot != null; slot = slot.next) {
			String slotName = slot.getString("name");
			String attachmentName = slot.getString("attachment", null);
			RegionAttachment attachment = null;
			if (attachmentName != null) {
				JsonValue map = skin == null || !skin.has(slotName) ? null : skin.get(slotName).get(attachmentName);
				if (map == null) throw new IllegalArgumentException("Attachment not found: " + attachmentName + " in " + file.name());
				String path = map.getString("name", attachmentName);
				TextureRegion region = atlas.findRegion(path);
				if (region == null) throw new IllegalArgumentException("Region not found in atlas: " + path + " (" + file.name() + ")");
				attachment = new RegionAttachment(region, map.getFloat("x", 0) * scale, map.getFloat("y", 0) * scale,
					map.getFloat("width", region.getRegionWidth()) * scale, map.getFloat("height", region.getRegionHeight()) * scale);
			}
			data.slotNames.add(slotName);
			data.slotBones.add(slot.getString("bone"));
			data.slotAttachments.add(attachment);
		}

		for (JsonValue event = root.getChild("events"); event != null; event = event.next)
			data.events.put(event.name, new EventData(event.name));

		for (JsonValue map = root.getChild("animations"); map != null; map = map.next) {
			Animation animation = new Animation(lastTime(map));
			for (JsonValue key = map.getChild("events"); key != null; key = key.next) {
				EventData eventData = data.events.get(key.getString("name"));
				if (eventData == null) throw new IllegalArgumentException("Event not found: " + key.getString("name"));
				// Kept in time order, so that update fires them in that order.
				float time = key.getFloat("time");
				int index = 0;
				while (index < animation.eventTimes.size && animation.eventTimes.get(index) <= time)
					index++;
				animation.eventTimes.insert(index, time);
				animation.events.insert(index, eventData);
			}
			data.animations.put(map.name, animation);
		}
		return data;
	}

	/** The last time keyed in any timeline of the animation. */
	private float lastTime (JsonValue value) {
		float last = 0;
		for (JsonValue child = value.child; child != null; child = child.next) {
			if ("time".equals(child.name))
				last = Math.max(last, child.asFloat());
			else if (child.isObject() || child.isArray()) last = Math.max(last, lastTime(child));
		}
		return last;
	}
}
