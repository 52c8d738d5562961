/*
 * Serves create, list, reorder, update and delete requests for the IDCAs kept as tracks in the
 * settings' consoleLink, plus an explicit save. Each handler first calls requireConsole, works on
 * consoleLink, calls autoSave after any change and answers with JSON, built from track snapshots
 * wherever IDCAs are returned. An IDCA's index is its position in consoleLink.tracks, so deleting
 * or reordering renumbers the ones after it. toIdca resolves members against the bound console's
 * channel list before it touches a track.
 */
package blob.api2;

import blob.member.Member;
import blob.protocol5.GroupDescriptor;
import blob.protocol5.IndexSet;
import blob.protocol5.MemberList;
import blob.errors.RequestException;
import blob.http.Request;
import blob.http.Response;
import blob.track.Track;
import blob.server2.Name;
import blob.server2.Route;
import blob.mixer12.ChannelTrack;
import blob.mixer12.TrackManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class IdcaRoutes extends ApiBase {
    @Route(path = "Returns all IDCAs", name = "This will return all currently defined IDCAs",
            type = GroupDescriptor.GroupList.class)
    public final Response getIdcas(Request request) {
        requireConsole();
        var cl = settings.consoleLink;
        var groupList = toIdcaList(cl);
        return request.response().json(groupList);
    }

    @Route(path = "Updates the IDCAs order", name = "This will update the position of the IDCAs. The given list represents the source indices of the existing IDCAs",
            type = GroupDescriptor.GroupList.class)
    public final Response reorderIdcas(Request request, IndexSet indexSet) {
        requireConsole();
        var cl = settings.consoleLink;
        // newIndices must hold exactly one entry per existing IDCA before the permutation check
        // below.
        if (cl.tracks.size() != indexSet.newIndices.size()) {
            throw new RequestException("Requires " + cl.tracks.size() + " indices");
        }
        // Only a copy is sorted, because reorder below needs the requested order of source indices
        // as given. After sorting, position i must hold i, which rejects duplicates and
        // out-of-range values: with 3 IDCAs, [2, 0, 2] sorts to [0, 2, 2] and fails at i = 1 with
        // "Index 1 is missing".
        var list = new ArrayList<>(indexSet.newIndices);
        list.sort(Comparator.comparingInt(a -> a)); // Sorts increasing, so last index must be tracks.size() - 1
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != i) {
                throw new RequestException("Index " + i + " is missing");
            }
        }
        cl.reorder(indexSet.newIndices);

        settings.autoSave();
        return request.response().json(toIdcaList(cl));
    }

    @Route(path = "Creates a new IDCA", name = "This will add a new IDCA with the given members.Afterwards the new IDCA will appear in the data tree as 'idca.X' where X is the index of the newly created IDCA returned in the reply.",
            type = GroupDescriptor.class)
    public final Response createIdca(Request request, MemberList memberList) {
        requireConsole();
        var cl = settings.consoleLink;

        // toIdca fills an existing track, so the track is created first and removed again by the
        // catch below if resolution fails.
        ChannelTrack track = cl.createTrack();
        GroupDescriptor result;
        try {
            result = toIdca(track, memberList.members);
        } catch (RequestException e) {
            // A failed request leaves no new IDCA behind.
            cl.removeTrack(track);
            throw e;
        }
        // The index is read after createTrack added the track last, so it is the count minus one.
        result.index = cl.tracks.size() - 1;

        settings.autoSave();
        return request.response().json(result);
    }

    @Route(path = "Modifies a IDCA",
            name = "Modifies the members of an existing IDCA with the given index.",
            type = GroupDescriptor.class)
    public final Response updateIdca(Request request,
                                     @Name("index") int index,
                                     MemberList memberList) {
        requireConsole();
        var cl = settings.consoleLink;

        // The index must lie within the number of IDCAs in the snapshot, from 0 to size - 1.
        var size = cl.snapshot().size();
        if (index < 0 || index >= size) {
            throw new RequestException("Invalid index");
        }
        ChannelTrack track = cl.tracks.get(index);
        GroupDescriptor result = toIdca(track, memberList.members);
        result.index = index;
        result.members = track.snapshot().channelRefs;

        settings.autoSave();
        return request.response().json(result);
    }

    @Route(path = "Deletes an IDCA",
            name = "This will delete the existing IDCA with the given index. " +
                    "Note that this might change the index of all IDCAs after the given index.")
    public final Response deleteIdca(Request request, @Name("index") int index) {
        requireConsole();
        var cl = settings.consoleLink;

        var size = cl.snapshot().size();
        if (index < 0 || index >= size) {
            throw new RequestException("Invalid index");
        }
        ChannelTrack tr = cl.tracks.get(index);
        cl.removeTrack(tr);

        settings.autoSave();
        return request.response().json(null);
    }

    @Route(path = "Saves the current app settings", name = "This will persist all app settings")
    public final Response saveSettings(Request request) {
        // requireConsole runs even though only the settings are saved, so saving also fails with
        // NotFoundException while no mixer is attached.
        requireConsole();
        settings.autoSave();
        return request.response().json(null);
    }

    /**
     * Indices count up from 0 in the order of cl.tracks, matching the positions that the
     * index-based routes use.
     */
    private static GroupDescriptor.GroupList toIdcaList(TrackManager cl) {
        GroupDescriptor.GroupList list = new GroupDescriptor.GroupList();
        int idx = 0;
        for (var t : cl.tracks) {
            GroupDescriptor des = new GroupDescriptor();
            var snap = t.snapshot();
            des.members = snap.channelRefs;
            des.index = idx++;
            list.dcas.add(des);
        }
        return list;
    }

    /**
     * The returned descriptor carries only the members; createIdca and updateIdca set its index
     * themselves.
     */
    private GroupDescriptor toIdca(ChannelTrack track, List<Member> channels) {
        // Every member is resolved before the track is cleared, so a failed request leaves the
        // IDCA as it was, and an update replaces the member set rather than merging into it.
        List<Track> resolved = new ArrayList<>();
        for (Member c : channels) {
            try {
                resolved.add(c.resolve(console.model.channelList, console));
            } catch (Member.NotFoundException | Member.InvalidException e) {
                // A member that cannot be found or is invalid becomes a RequestException carrying
                // the cause's message.
                throw new RequestException("Could not resolve channel: " + e.getMessage());
            }
        }
        track.reset();
        // resolved and channels have the same length here, so each resolved track is added
        // together with the member it came from.
        for (int i = 0; i < channels.size(); i++) {
            track.addRef(console, resolved.get(i), channels.get(i));
        }
        GroupDescriptor result = new GroupDescriptor();
        var snap = track.snapshot();
        result.members = snap.channelRefs;
        return result;
    }

}
