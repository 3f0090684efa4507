package es.velvitro.build.aar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.maven.AbstractMavenLifecycleParticipant;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Model;
import org.apache.maven.repository.internal.ArtifactDescriptorReaderDelegate;
import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.ArtifactProperties;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.graph.Dependency;
import org.eclipse.aether.resolution.ArtifactDescriptorResult;

/**
 * Google's POMs (androidx, material, ...) list AAR dependencies without {@code <type>aar</type>},
 * so stock Maven looks for a non-existent .jar. This core extension installs an
 * {@link ArtifactDescriptorReaderDelegate} that, whenever a dependency's own POM says
 * {@code <packaging>aar</packaging>}, turns the artifact into type/extension "aar"
 * (not on any class path). The build then unpacks the AARs itself.
 */


public class AarLifecycleParticipant extends AbstractMavenLifecycleParticipant {

    @Override
    public void afterSessionStart(MavenSession session) {
        RepositorySystemSession repoSession = session.getRepositorySession();
        if (repoSession instanceof DefaultRepositorySystemSession) {
            ((DefaultRepositorySystemSession) repoSession)
                    .setConfigProperty(ArtifactDescriptorReaderDelegate.class.getName(), new AarDelegate());
        }
    }

    /** "[1.2.4]" or "[1.2.4,1.2.4]" -> "1.2.4"; anything else unchanged. */
    static String softVersion(String v) {
        if (v != null && v.startsWith("[") && v.endsWith("]")) {
            String[] parts = v.substring(1, v.length() - 1).split(",", -1);
            if (parts.length == 1 || (parts.length == 2 && parts[0].trim().equals(parts[1].trim()))) {
                return parts[0].trim();
            }
        }
        return v;
    }

    static final class AarDelegate extends ArtifactDescriptorReaderDelegate {
        @Override
        public void populateResult(RepositorySystemSession session, ArtifactDescriptorResult result, Model model) {
            super.populateResult(session, result, model);
            // 1. Normalise this artifact's dependencies: "aar"-typed ones become plain (jar-typed)
            //    so that <dependencyManagement> entries without <type> match them (they are turned
            //    back into aar below, once their own POM is read), and exact-version pins such as
            //    [1.2.4] or [1.2.4,1.2.4] (Gradle "strict" constraints in AndroidX POMs) become soft
            //    versions, so Maven's nearest-wins mediation can pick one instead of failing.
            List<Dependency> deps = new ArrayList<>(result.getDependencies().size());
            for (Dependency d : result.getDependencies()) {
                Artifact da = d.getArtifact();
                String v = softVersion(da.getVersion());
                if ("aar".equals(da.getExtension()) && da.getClassifier().isEmpty()) {
                    da = new DefaultArtifact(da.getGroupId(), da.getArtifactId(), "", "jar", v,
                            session.getArtifactTypeRegistry().get("jar"));
                } else if (!v.equals(da.getVersion())) {
                    da = da.setVersion(v);
                }
                deps.add(d.setArtifact(da));
            }
            result.setDependencies(deps);
            // 2. If this artifact's own POM says <packaging>aar</packaging>, resolve the .aar.
            Artifact a = result.getArtifact();
            if ("aar".equals(model.getPackaging()) && "jar".equals(a.getExtension()) && a.getClassifier().isEmpty()) {
                Map<String, String> props = new HashMap<>(a.getProperties());
                props.put(ArtifactProperties.TYPE, "aar");
                props.put(ArtifactProperties.LANGUAGE, "android");
                props.put(ArtifactProperties.CONSTITUTES_BUILD_PATH, "false");
                props.put(ArtifactProperties.INCLUDES_DEPENDENCIES, "false");
                result.setArtifact(new DefaultArtifact(a.getGroupId(), a.getArtifactId(), "", "aar",
                        a.getVersion(), props, (File) null));
            }
        }
    }
}
