package module.video.app.ui.turn;

import androidx.fragment.app.Fragment;

/**
 * The page that BigTurnActivity puts in its container. Nothing in the code says what it shows
 * beyond being that fragment, so it is the plain fragment its caller creates and attaches.
 */
public class BigTurnFragment extends Fragment {
}
